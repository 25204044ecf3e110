/*
 * Robolectric tests of app-wide behaviour: the timeout that clears the saved scan state,
 * connectivity broadcasts reaching a resumed activity, and the used-memory figure.
 */
package com.mt.bootgamepro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.mt.bootgamepro.utils.MemoryUtils;
import com.mt.bootgamepro.view.activity.GameSelectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

public class AppTest extends AppTestCase {

    /**
     * Records each connectivity value the activity is given, so the test can check both the order
     * and the count of calls.
     */
    public static class ProbeActivity extends GameSelectActivity {
        final List<Boolean> changes = new ArrayList<>();

        @Override
        public void onConnectionChanged(boolean isConnected) {
            changes.add(isConnected);
        }
    }

    @Test
    public void timeoutClearsSavedScanState() {
        GameSelectActivity activity = Robolectric.buildActivity(GameSelectActivity.class).setup().get();
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("ScanActivity", "success").commit();
        // One second short of the timeout, the saved value must still be there.
        idle(App.TIMEOUT_MILLIS - 1000);
        assertEquals("success", PreferenceManager.getDefaultSharedPreferences(activity).getString("ScanActivity", null));
        // After two more seconds the total passes TIMEOUT_MILLIS by one second, and the key is
        // expected to hold an empty string rather than be removed.
        idle(2000);
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(activity).getString("ScanActivity", null));
    }

    @Test
    public void connectivityBroadcastReachesResumedActivity() {
        ProbeActivity activity = Robolectric.buildActivity(ProbeActivity.class).setup().get();
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the broadcast before the network state is changed again.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly two calls are expected, connected and then disconnected, in that order.
        assertEquals(List.of(true, false), activity.changes);
    }

    @Test
    public void usedMemoryIsTotalMinusAvailable() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Available memory is fixed at 512 MB, given in bytes; the expected figure is in MB.
        info.availMem = 512L * 1024 * 1024;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        long total;
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            // The first line of /proc/meminfo holds the total in kB; stripping the non-digits and
            // dividing by 1024 gives MB, so 4194304 kB gives 4096.
            total = Long.parseLong(reader.readLine().replaceAll("\\D+", "")) / 1024;
        }
        // With 4096 MB total, used memory must equal 4096 - 512 = 3584.
        assertEquals(total - 512, MemoryUtils.getUsedMemory(context));
    }
}
