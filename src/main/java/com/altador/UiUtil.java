package com.altador;

/**
 * The tap guard under this name; see ClickGuard.
 */
public class UiUtil extends ClickGuard {
}
