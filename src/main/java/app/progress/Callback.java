package app.progress;

/**
 * Run when a progress dialog has been up longer than its timeout.
 */
public interface Callback {
    void execute();
}
