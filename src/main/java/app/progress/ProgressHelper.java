package app.progress;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.log.DebugLog;

/**
 * The one "Loading" dialog of the app. At most one is up at a time; show replaces the previous
 * one. Calls from another thread (the socket thread) are handed to the main thread in order.
 * <p>
 * With a timeout, the callback's execute() runs when the dialog is still up after that many
 * milliseconds. The wait is a main-looper message, and execute() then runs on a new thread of its
 * own, because the callbacks prepare a Looper there (BaseNavActivity.execute).
 */
public class ProgressHelper {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static ProgressDialog progressDialog;
    private static Runnable pendingTimeout;

    public static void show(Context context, String message, Callback callback) {
        show(context, message, callback, 0);
    }

    /**
     * timeoutMs 0 or less waits without a limit.
     */
    public static void show(final Context context, final String message, final Callback callback, final int timeoutMs) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(context, message, callback, timeoutMs);
                }
            });
            return;
        }

        dismiss();

        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(message);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception ex) {
            DebugLog.error("ProgressHelper.show :" + ex.toString());
        }

        if (timeoutMs > 0 && callback != null) {
            pendingTimeout = new Runnable() {
                @Override
                public void run() {
                    pendingTimeout = null;
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            callback.execute();
                        }
                    }, "progress-timeout");
                    // BaseNavActivity.execute ends in Looper.loop, which never returns.
                    thread.setDaemon(true);
                    thread.start();
                }
            };
            mainHandler.postDelayed(pendingTimeout, timeoutMs);
        }
    }

    /**
     * Closes the dialog and cancels its timeout; a second call does nothing.
     */
    public static void dismiss() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
            return;
        }

        if (pendingTimeout != null) {
            mainHandler.removeCallbacks(pendingTimeout);
            pendingTimeout = null;
        }

        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception ex) {
                DebugLog.error("ProgressHelper.dismiss :" + ex.toString());
            }
            progressDialog = null;
        }
    }

    public static void hide() {
        dismiss();
    }
}
