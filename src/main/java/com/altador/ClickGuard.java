package com.altador;

/**
 * Drops a tap that follows the last accepted one too closely; the one timer is BaseActivity's.
 */
public class ClickGuard {
    public static boolean isRapidClick() {
        return BaseActivity.isRapidClick();
    }
}
