/*
 * Tests of the scan page and ScanActivity. The page shows a slow-apps count after a delay and
 * offers to uninstall a tapped app. Its scan button starts ScanActivity for result; that screen
 * deletes the cache contents, stores success under the ScanActivity preference key and returns
 * code 3, after which the page reports the device as boosted. ScanActivity.deleteRecursively is
 * also tested on its own. Frames are paused before each test, so the animations advance only with
 * the clock.
 */
package com.mt.bootgamepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mt.bootgamepro.view.activity.HomeActivity;
import com.mt.bootgamepro.view.fragment.ScanFragment;
import com.mtmobile.boostgamepro.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class ScanTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();

    // Frames wait for the clock, so setup() does not run animations and the clock ahead.
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /**
     * The app is installed as a non-system app whose label is its package name.
     */
    private void install(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.flags = 0;
        info.applicationInfo.nonLocalizedLabel = name;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * The 100 ms idle lets the pager attach its fragments. The method throws when no scan page
     * exists.
     */
    private View scanPage(HomeActivity home) {
        idle(100);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ScanFragment) return f.getView();
        }
        throw new AssertionError("no scan page");
    }

    @Test
    public void scanPageCountsSlowAppsAndUninstallsTappedApp() {
        install("com.example.slow1");
        install("com.example.slow2");
        List<String> apps = new ArrayList<>();
        // The expected count is every installed non-system app, the two added here included.
        for (ApplicationInfo info : app.getPackageManager().getInstalledApplications(0)) {
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) apps.add(info.packageName);
        }
        assertTrue(apps.contains("com.example.slow1") && apps.contains("com.example.slow2"));
        // Leaving within the 2 s before the count shows is no crash.
        ActivityController<HomeActivity> left = Robolectric.buildActivity(HomeActivity.class).setup();
        scanPage(left.get());
        left.pause().stop().destroy();
        idle(2000);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View page = scanPage(home);
        TextView count = page.findViewById(R.id.txt_count);
        assertEquals("Calculating…", count.getText().toString());
        idle(2000);
        // The count appears 2 s after the page was found. For example, if apps holds 3 packages
        // the text reads 3 slow apps.
        assertEquals(apps.size() + " slow apps", count.getText().toString());

        int pos = apps.indexOf("com.example.slow2");
        RecyclerView list = page.findViewById(R.id.recyclerview);
        // Scrolling first makes sure a view holder exists for that position.
        list.scrollToPosition(pos);
        idle(1000);
        list.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.appImage).performClick();
        idle(1000);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The positive button asks to uninstall, with the tapped package as a package: URI.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent uninstall = shadowOf(home).getNextStartedActivity();
        assertEquals("android.intent.action.UNINSTALL_PACKAGE", uninstall.getAction());
        assertEquals("package:com.example.slow2", uninstall.getDataString());
    }

    @Test
    public void scanButtonRunsScanThenReportsBoosted() throws Exception {
        // The nested file checks that the scan removes folders under the cache, not only top-level
        // files.
        File nested = new File(app.getCacheDir(), "a/b/c.tmp");
        nested.getParentFile().mkdirs();
        Files.write(nested.toPath(), new byte[]{1});
        ActivityController<HomeActivity> homeController = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeController.get();
        View page = scanPage(home);
        View button = page.findViewById(R.id.scan_button);
        // The scan button is hidden at first and shows after one second.
        assertEquals(View.GONE, button.getVisibility());
        idle(1000);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), started.intent.getComponent().getClassName());
        // Only the low 16 bits are compared, because a request started from a support fragment
        // carries the fragment's index in the upper bits.
        assertEquals(3, started.requestCode & 0xffff);
        // Home is paused, as it would be under the scan screen.
        homeController.pause();

        long t0 = SystemClock.uptimeMillis();
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, started.intent).setup().get();
        // Waits for the scan to store success, at most 300 rounds of a 10 ms sleep plus a 16 ms
        // frame step.
        for (int i = 0; i < 300 && !"success".equals(savedScan()); i++) {
            Thread.sleep(10);
            idle(16);
        }
        assertEquals("success", savedScan());
        assertFalse(nested.exists());
        // The cache dir must be empty afterwards, so the a and b folders are gone as well as the
        // file.
        assertEquals(0, app.getCacheDir().list().length);
        View success = scan.findViewById(R.id.success_rlt);
        // The clock is moved to 8.9 s after the scan screen started and the success view is still
        // hidden; 200 ms later, at 9.1 s, it is shown. The view therefore appears between those
        // two times.
        idle(t0 + 8900 - SystemClock.uptimeMillis());
        assertEquals(View.GONE, success.getVisibility());
        idle(200);
        assertEquals(View.VISIBLE, success.getVisibility());
        scan.findViewById(R.id.tv_back).performClick();
        // Back returns result code 3, which matches the request code.
        assertEquals(3, shadowOf(scan).getResultCode());
        assertTrue(scan.isFinishing());

        // After the result is delivered and home resumes, the page shows its success text, and the
        // scan button only shows a toast instead of scanning again.
        shadowOf(home).receiveResult(started.intent, 3, shadowOf(scan).getResultIntent());
        homeController.resume();
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_scan_success).getVisibility());
        button.performClick();
        assertEquals("Device is already Boosted", ShadowToast.getTextOfLatestToast());
    }

    private String savedScan() {
        return PreferenceManager.getDefaultSharedPreferences(app).getString("ScanActivity", "");
    }

    @Test
    public void deleteRecursivelyRemovesNestedFolders() throws Exception {
        // The tree holds a nested folder with a file and a file at the top, so the root can be
        // removed only after its contents are gone.
        File root = new File(app.getFilesDir(), "tree");
        new File(root, "x/y").mkdirs();
        Files.write(new File(root, "x/y/z.txt").toPath(), new byte[]{1});
        Files.write(new File(root, "top.txt").toPath(), new byte[]{1});
        assertTrue(ScanActivity.deleteRecursively(root));
        assertFalse(root.exists());
    }

    @Test
    public void deleteRecursivelyRejectsMissingPath() {
        // A path that does not exist makes the method return false.
        assertFalse(ScanActivity.deleteRecursively(new File(app.getFilesDir(), "missing")));
    }
}
