package app.core;

/**
 * Run when the idle time of the session is over.
 */
public interface Refreshable {
    void refresh();
}
