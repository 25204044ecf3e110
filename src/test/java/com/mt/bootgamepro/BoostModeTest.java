/*
 * Robolectric tests of the boost modes. Toggling a mode switch on the home screen's third page or
 * on the settings screen stores a preference flag, shows an ongoing notification, records a mode
 * number through ModePreferences and starts BoosterService; turning it off undoes these steps. The
 * notification's stop action and the settings entries are exercised too. The helpers share the
 * app's default preferences and the shadow notification manager. await both sleeps in real time
 * and advances the main looper, so conditions that need background work and posted messages can
 * settle.
 */
package com.mt.bootgamepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mt.bootgamepro.utils.ModePreferences;
import com.mt.bootgamepro.notification.DisableModeHelperActivity;
import com.mt.bootgamepro.notification.NotificationHelper;
import com.mt.bootgamepro.rootbooster.BoosterService;
import com.mt.bootgamepro.view.activity.HomeActivity;
import com.mt.bootgamepro.view.activity.SettingActivity;
import com.mtmobile.boostgamepro.R;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

public class BoostModeTest extends AppTestCase {
    /**
     * JUnit builds a new instance for each test, so these fields are bound to that test's
     * application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * The shadow reads notifications by id and counts the ones still posted, which the tests use
     * to check that turning a mode off removes them.
     */
    private final ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    /**
     * Polls at most 400 times, each round sleeping 25 ms of real time and advancing the looper by
     * 100 ms, so it gives up after about 10 s of wall time and 40 s of looper time. The final
     * assert turns a timeout into a failure rather than a silent return.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle(100);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Page index 2 is the third tab. The one-second idle lets the pager build that page so its
     * switches can be found.
     */
    private HomeActivity proPage() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.vp_horizontal_ntb)).setCurrentItem(2);
        idle(1000);
        return activity;
    }

    /**
     * The wait passes only when the preference key reads true and the fragment manager finds
     * nothing under the checked tag. The loading dialog must then be the latest dialog, recognised
     * by its gif view, and no longer showing.
     */
    private void switchOn(Activity activity, int id, String key) throws Exception {
        ((SwitchButton) activity.findViewById(id)).toggle();
        await(() -> prefs.getBoolean(key, false) && activity.getFragmentManager().findFragmentByTag("") == null);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(loading.findViewById(R.id.gifImageView));
        assertFalse(loading.isShowing());
    }

    /**
     * The high mode posts under id 1 and the AI mode under id 3 in the test below.
     */
    private String text(int id) {
        return shadowOf(nm.getNotification(id)).getContentText().toString();
    }

    /**
     * Uses a fresh ModePreferences, so it checks the stored value and not state held by a live
     * screen.
     */
    private int mode() {
        return new ModePreferences(app).getMode();
    }

    @Test
    public void highAndAiModesBoostNotifyAndPersist() throws Exception {
        // Installs a non-system package, so the booster service has an app to act on; the test
        // later expects that package as the last background package the service handled.
        PackageInfo game = new PackageInfo();
        game.applicationInfo = new ApplicationInfo();
        game.packageName = game.applicationInfo.packageName = "com.example.game";
        shadowOf(app.getPackageManager()).installPackage(game);
        HomeActivity activity = proPage();
        switchOn(activity, R.id.rootModeSwitch2, "checked1");
        assertEquals("turned on high mode!", ShadowToast.getTextOfLatestToast());
        assertEquals("High mode", text(1));
        assertTrue(shadowOf(nm.getNotification(1)).isOngoing());
        assertEquals(1, mode());

        // Robolectric only records started services, so the test builds BoosterService from the
        // recorded intent and runs one start command itself.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BoosterService.class.getName(), started.getComponent().getClassName());
        BoosterService service = Robolectric.buildService(BoosterService.class, started).create().startCommand(0, 1).get();
        // The service stops itself when it is done, and only then is the background package
        // checked.
        await(() -> shadowOf(service).isStoppedBySelf());
        assertEquals("com.example.game", shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());

        ((SwitchButton) activity.findViewById(R.id.rootModeSwitch2)).toggle();
        idle(1000);
        // Turning the switch off clears the flag and leaves no notification at all.
        assertFalse(prefs.getBoolean("checked1", true));
        assertEquals(0, nm.size());

        // After high mode is off, the AI switch posts exactly one notification, under id 3, and
        // stores mode 2.
        switchOn(activity, R.id.rootModeSwitch3, "checked2");
        assertEquals(1, nm.size());
        assertEquals("AI BOOST", text(3));
        assertEquals(2, mode());
    }

    @Test
    public void stopFromNotificationTurnsModeOff() {
        // The mode and the notification are set up directly, without any screen, so the stop
        // action is tested on its own.
        new ModePreferences(app).setMode(1);
        new NotificationHelper(app).showMode(1);
        // The intent is taken from the PendingIntent of the notification's first action.
        Intent stop = shadowOf(nm.getNotification(1).actions[0].actionIntent).getSavedIntent();
        // The helper activity does its work and finishes at once. It removes the notification,
        // resets the mode to 0 and sends one broadcast with the checked action.
        assertTrue(Robolectric.buildActivity(DisableModeHelperActivity.class, stop).setup().get().isFinishing());
        assertEquals(0, nm.size());
        assertEquals(0, mode());
        assertEquals("com.mtmobile.boostgamepro", shadowOf(app).getBroadcastIntents().get(0).getAction());

        // The flag is committed before the page is built, so the high switch starts checked.
        // Running the stop action again must then turn that open switch off and clear the flag.
        prefs.edit().putBoolean("checked1", true).commit();
        SwitchButton high = proPage().findViewById(R.id.rootModeSwitch2);
        assertTrue(high.isChecked());
        Robolectric.buildActivity(DisableModeHelperActivity.class, stop).setup();
        idle(1000);
        assertFalse(high.isChecked());
        assertFalse(prefs.getBoolean("checked1", true));
    }

    @Test
    public void settingsEntriesWork() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The click on this view in the home screen is what opens SettingActivity, as the class
        // check below shows.
        home.findViewById(R.id.llDeleteIcon).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), open.getComponent().getClassName());
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, open).setup().get();

        activity.findViewById(R.id.tvAbout).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about instanceof MaterialDialog && about.isShowing());
        activity.findViewById(R.id.proVersion).performClick();
        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.phanhoi).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a SENDTO intent on a bare mailto URI with the app name as its subject.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("Game Booster", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // With activity checks on, starting an intent that nothing resolves throws. The loop
        // registers the web URL first and the click opens it. It then also registers the market
        // URL, and the click opens that instead, so the market link wins whenever it resolves and
        // the web link is the fallback.
        shadowOf(app).checkActivities(true);
        for (String uri : new String[]{"https://play.google.com/store/apps/details?id=", "market://details?id="}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            uri += app.getPackageName();
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
            activity.findViewById(R.id.rateMe).performClick();
            assertEquals(uri, shadowOf(activity).getNextStartedActivity().getDataString());
        }

        // The settings root switch uses the same flag key, checked1, as the high switch on the
        // home page, and it also stores mode 1.
        switchOn(activity, R.id.rootModeSwitch, "checked1");
        assertEquals("Root mode turned on", ShadowToast.getTextOfLatestToast());
        assertEquals(BoosterService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(1, mode());

        activity.findViewById(R.id.llBackIcon).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * For each screen the loading step is started, and the screen is paused, saved and stopped
     * before that step ends. The wait passes only if the tagged fragment still goes away after the
     * state is saved. An exception thrown while the looper runs fails the test.
     */
    @Test
    public void loadingDialogGoesWhenScreenStopsFirst() throws Exception {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        ((ViewPager) home.get().findViewById(R.id.vp_horizontal_ntb)).setCurrentItem(2);
        idle(1000);
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        for (ActivityController<? extends Activity> screen : Arrays.asList(home, settings)) {
            Activity activity = screen.get();
            ((SwitchButton) activity.findViewById(screen == home ? R.id.rootModeSwitch2 : R.id.rootModeSwitch)).toggle();
            idle(100);
            screen.pause().saveInstanceState(new Bundle()).stop();
            await(() -> activity.getFragmentManager().findFragmentByTag("") == null);
        }
    }

    @Test
    public void onlyModesZeroToTwoAreStored() {
        // With nothing stored, the mode reads 0.
        ModePreferences modes = new ModePreferences(app);
        assertEquals(0, modes.getMode());
        modes.setMode(2);
        // 3 and -1 fall outside 0 to 2 and are ignored, so the 2 stored just before them stays.
        modes.setMode(3);
        modes.setMode(-1);
        assertEquals(2, mode());
    }
}
