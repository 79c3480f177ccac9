package app.service;

import android.os.Handler;
import android.os.Looper;

import com.altador.AppRuntime;
import com.altador.AppSettingsAccessor;

import app.core.Refreshable;

/**
 * The session's two timers, both messages on the main looper and both AppRuntime.timeoutMillis
 * long (read at each start, since the profile reply may change it).
 * <p>
 * The delayed task is the idle timeout: every touch restarts it, and when it runs out the
 * Refreshable's refresh() logs out.
 * <p>
 * The indicator (also started as the timeout service) watches the connection after a (re)connect:
 * when it runs out while the connection indicator is not the OK icon, the TimeoutListener set by
 * the screen in front gets onSessionTimeout().
 */
public class TimerManager {

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Refreshable refreshable;
    private static TimeoutListener timeoutListener;

    private static final Runnable idleTask = new Runnable() {
        @Override
        public void run() {
            Refreshable target = refreshable;
            if (target != null) {
                target.refresh();
            }
        }
    };

    private static final Runnable sessionTask = new Runnable() {
        @Override
        public void run() {
            AppSettingsAccessor session = AppRuntime.userSession;
            TimeoutListener listener = timeoutListener;
            if (listener != null && session != null && session.getRetryCount() != AppRuntime.connectionOkIcon) {
                listener.onSessionTimeout();
            }
        }
    };

    /**
     * Starts the idle timeout again from now, for the given screen.
     */
    public static void startDelayedTask(Refreshable task) {
        handler.removeCallbacks(idleTask);
        refreshable = task;
        handler.postDelayed(idleTask, AppRuntime.timeoutMillis);
    }

    public static void stopDelayedTask() {
        handler.removeCallbacks(idleTask);
        refreshable = null;
    }

    public static void setTimeoutListener(TimeoutListener listener) {
        timeoutListener = listener;
    }

    /**
     * Starts the connection watch again from now.
     */
    public static void startIndicator() {
        handler.removeCallbacks(sessionTask);
        handler.postDelayed(sessionTask, AppRuntime.timeoutMillis);
    }

    public static void stopIndicator() {
        handler.removeCallbacks(sessionTask);
    }

    public static void startTimeoutService() {
        startIndicator();
    }

    /**
     * Called when every connection is shut down: nothing is left to watch.
     */
    public static void stopHeartbeat() {
        stopIndicator();
    }
}
