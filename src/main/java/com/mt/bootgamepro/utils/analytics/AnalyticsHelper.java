/*
 * Shortcuts to the app-wide analytics tracker, which AnalyticsTrackers creates on first use and
 * caches. Both methods throw IllegalStateException unless AnalyticsTrackers.initialize has already
 * run.
 */
package com.mt.bootgamepro.utils.analytics;

import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;

public class AnalyticsHelper {
    public static synchronized Tracker getDefaultTracker() {
        return AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.TrackerTarget.APP);
    }

    public static void sendEvent(String category, String action, String label) {
        getDefaultTracker().send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label).build());
    }
}
