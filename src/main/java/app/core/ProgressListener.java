package app.core;

/**
 * Told of the connection state, as the drawable of the connection icon to show.
 */
public interface ProgressListener {
    void onProgress(int drawableId);
}
