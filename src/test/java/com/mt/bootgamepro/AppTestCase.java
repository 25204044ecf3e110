package com.mt.bootgamepro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Base of the app's Robolectric tests. App.onCreate initialises the analytics singleton, whose
 * second initialisation throws, and static fields outlive one test in the same JVM: it is
 * cleared after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Advances the main looper clock by millis and runs every task due in that span, e.g. a
     * postDelayed of 2000 ms runs after idle(2000).
     */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Clears the static tracker after each test so the next test's App.onCreate can set it up
     * again.
     */
    @After
    public void resetAnalytics() throws Exception {
        // Reached by reflection, so renaming the private "instance" field breaks every test.
        Field instance = com.mt.bootgamepro.utils.analytics.AnalyticsTrackers.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
