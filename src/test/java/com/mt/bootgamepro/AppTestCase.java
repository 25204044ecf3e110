package com.mt.bootgamepro;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * Base of the app's Robolectric tests. App.onCreate initialises the analytics singleton, whose
 * second initialisation throws, and static fields outlive one test in the same JVM: it is
 * cleared after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    @After
    public void resetAnalytics() throws Exception {
        Field instance = com.mt.bootgamepro.g.a.AnalyticsTrackers.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
