package com.altador;

/**
 * The tap guard under this name; see ClickGuard.
 */
public class AppUtils extends ClickGuard {
}
