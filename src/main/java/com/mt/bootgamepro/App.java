package com.mt.bootgamepro;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.mt.bootgamepro.utils.ContextHolder;
import com.mt.bootgamepro.utils.analytics.AnalyticsTrackers;
import com.mt.bootgamepro.view.listener.TimeoutListener;

/**
 * The application: sets up analytics and the context holder, and runs the one timeout that
 * clears the saved scan state when it ends.
 */
public class App extends Application {
    /**
     * Time from the last startTimeout call until the listener's onTimeout runs.
     */
    public static final long TIMEOUT_MILLIS = 5 * 60 * 1000;

    /**
     * Bound to the main looper, so onTimeout always runs on the UI thread, whatever thread called
     * startTimeout.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TimeoutListener timeoutListener;
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            // The listener is read when the timer fires, so one set after startTimeout still gets
            // the call. With none set, the timeout passes without effect.
            if (timeoutListener != null) timeoutListener.onTimeout();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        AnalyticsTrackers.initialize(this);
        ContextHolder.getInstance().init(this);
    }

    public void setTimeoutListener(TimeoutListener timeoutListener) {
        this.timeoutListener = timeoutListener;
    }

    /**
     * Starts the timer again from now; a timer still running is dropped.
     */
    public void startTimeout() {
        handler.removeCallbacks(timeout);
        // Fires 5 * 60 * 1000 = 300000 ms (five minutes) after the latest call.
        handler.postDelayed(timeout, TIMEOUT_MILLIS);
    }
}
