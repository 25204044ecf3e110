package com.mt.bootgamepro.g.a;

import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.e;

public class AnalyticsHelper {
    public static synchronized Tracker getDefaultTracker() {
        return AnalyticsTrackers.getInstance2().getTracker(AnalyticsTrackers.TrackerTarget.APP);
    }

    /**
     * Throws IllegalStateException if AnalyticsTrackers has not been initialized.
     */
    public static void sendEvent(String category, String action, String label) {
        getDefaultTracker().a(new e.a_2()
                .a(category)
                .b(action)
                .c(label).a());
    }
}
