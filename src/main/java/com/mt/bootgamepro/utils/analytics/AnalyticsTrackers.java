package com.mt.bootgamepro.utils.analytics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.mtmobile.boostgamepro.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide holder of analytics trackers; initialize must be called exactly once before
 * getInstance.
 */
public final class AnalyticsTrackers {

    public static enum TrackerTarget {
        // Add the analytics tracking targets in this app.
        APP
    }

    private static AnalyticsTrackers instance;

    public static synchronized AnalyticsTrackers getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Call initialize() before getInstance()");
        }
        return instance;
    }

    /**
     * Initialize a global singleton instance that holds a map of trackers for the specified target.
     *
     * @param context The context used to initialize the trackers.
     */
    public static synchronized void initialize(Context context) {
        // A second initialize call throws, not replaces the instance.
        if (instance != null) {
            throw new IllegalStateException("Extra call to initialize analytics trackers");
        }
        instance = new AnalyticsTrackers(context);
    }

    private final Map<TrackerTarget, Tracker> trackers = new HashMap<>();
    private final Context           context;

    private AnalyticsTrackers(Context context) {
        // Application context so the singleton does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Trackers are made lazily on first request and cached per target.
     */
    public synchronized Tracker getTracker(TrackerTarget target) {
        if (!trackers.containsKey(target)) {
            Tracker tracker;
            switch (target) {
                case APP:
                    tracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.global_tracker);
                    trackers.put(target, tracker);
                    break;
                default:
                    throw new IllegalArgumentException("Unhandled analytics target " + target);
            }
        }
        return trackers.get(target);
    }
}
