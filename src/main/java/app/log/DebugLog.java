/*
 * Each method sends its message at one Log level: info and error as named, log at verbose and logd
 * at debug.
 */
package app.log;

import android.util.Log;

/**
 * The app's logging, over android.util.Log under one tag.
 */
public class DebugLog {
    private static final String TAG = "altador";

    public static void info(String message) {
        // String.valueOf turns a null message into the text "null".
        Log.i(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void log(String message) {
        Log.v(TAG, String.valueOf(message));
    }

    public static void logd(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
