package app.service;

/**
 * Told when the session has timed out.
 */
public interface TimeoutListener {
    void onSessionTimeout();
}
