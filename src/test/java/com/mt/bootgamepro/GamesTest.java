/*
 * Tests of the games page on the home screen. One test likes apps in GameSelectActivity and merges
 * the result into a list kept as Gson JSON under the BootgameFragment preference key. Another
 * long-presses to enter an edit state and deletes the checked games. A third taps a game so it is
 * boosted and then launched. The static helpers install packages into the shadow package manager,
 * build AppInfo entries, read and write the saved JSON, and find the AddGameFragment and its grid.
 * grid idles for a second first, so the RecyclerView has laid out its rows before they are
 * counted.
 */
package com.mt.bootgamepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mt.bootgamepro.model.AppInfo;
import com.mt.bootgamepro.utils.analytics.AnalyticsHelper;
import com.mt.bootgamepro.view.activity.BoostgameSelectScreenActivity;
import com.mt.bootgamepro.view.activity.GameSelectActivity;
import com.mt.bootgamepro.view.activity.HomeActivity;
import com.mt.bootgamepro.view.fragment.AddGameFragment;
import com.mtmobile.boostgamepro.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GamesTest extends AppTestCase {

    /**
     * The flags decide whether the app counts as a system app. The non-localised label is the name
     * the lists show.
     */
    static void install(String pkg, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /**
     * Carries only a package name and a label, which are all the entries saved by these tests
     * hold.
     */
    static AppInfo game(String pkg, String label) {
        AppInfo app = new AppInfo();
        app.setPackageName(pkg);
        app.setLabel(label);
        return app;
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Takes an Object so that a Serializable extra can be passed without a cast at the call site.
     * It assumes the value is a List of AppInfo.
     */
    static List<String> labels(Object apps) {
        List<String> out = new ArrayList<>();
        for (AppInfo app : (List<AppInfo>) apps) out.add(app.getLabel());
        return out;
    }

    /**
     * Decodes the stored JSON array and returns the labels in the order they were stored.
     */
    static List<String> saved() {
        String json = PreferenceManager.getDefaultSharedPreferences(app()).getString("BootgameFragment", "");
        return labels(Arrays.asList(new Gson().fromJson(json, AppInfo[].class)));
    }

    /**
     * commit writes synchronously, so a screen built right afterwards reads these games.
     */
    static void save(AppInfo... games) {
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putString("BootgameFragment", new Gson().toJson(Arrays.asList(games))).commit();
    }

    static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Returns null when the page is absent; fragmentView and grid would then fail with a
     * NullPointerException.
     */
    static Fragment gamesPage(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof AddGameFragment) return f;
        }
        return null;
    }

    static View fragmentView(HomeActivity home) {
        return gamesPage(home).getView();
    }

    static RecyclerView grid(HomeActivity home) {
        idle(1000);
        return fragmentView(home).findViewById(R.id.recyclerview);
    }

    @Test
    public void likedAppsAreAddedSavedAndNotDuplicated() {
        install("com.a", "Alpha", 0);
        install("com.b", "Beta", 0);
        // A system app, which the select screen must not list.
        install("com.sys", "System", ApplicationInfo.FLAG_SYSTEM);
        HomeActivity home = home();
        grid(home);
        fragmentView(home).findViewById(R.id.lntFloat).performClick();
        IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(GameSelectActivity.class.getName(), started.intent.getComponent().getClassName());

        GameSelectActivity select = Robolectric.buildActivity(GameSelectActivity.class, started.intent).setup().get();
        idle(1000);
        RecyclerView rows = select.findViewById(R.id.recyclerview);
        List<String> shown = new ArrayList<>(), picks = Arrays.asList("Alpha", "Beta");
        // Only rows that are laid out count as children. Alpha and Beta are liked by tapping their
        // heart buttons.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            String label = ((TextView) row.findViewById(R.id.appName)).getText().toString();
            shown.add(label);
            if (picks.contains(label)) row.findViewById(R.id.heart_button).performClick();
        }
        assertTrue(shown.containsAll(picks) && !shown.contains("System"));
        // The float button returns result code 2 with the liked apps under GAME_APP_SELECT, in
        // list order.
        select.findViewById(R.id.lntFloat).performClick();
        assertEquals(2, shadowOf(select).getResultCode());
        assertTrue(select.isFinishing());
        Intent result = shadowOf(select).getResultIntent();
        assertEquals(picks, labels(result.getSerializableExtra("GAME_APP_SELECT")));

        // Feeding the result back to home fills the grid and saves the picks in the same order.
        shadowOf(home).receiveResult(started.intent, 2, result);
        assertEquals(2, grid(home).getChildCount());
        assertEquals(picks, saved());

        // The second result holds the com.a entry again, with a label that differs only in case,
        // plus a new Gamma. The saved list keeps one Alpha with its first label and appends Gamma.
        Intent again = new Intent().putExtra("GAME_APP_SELECT",
                new ArrayList<>(Arrays.asList(game("com.a", "aLPHA"), game("com.c", "Gamma"))));
        fragmentView(home).findViewById(R.id.lntFloat).performClick();
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, 2, again);
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), saved());
        // A fresh home screen reads all three games back from preferences.
        assertEquals(3, grid(home()).getChildCount());
    }

    @Test
    public void longPressThenDeleteRemovesCheckedGame() {
        save(game("com.a", "Alpha"), game("com.b", "Beta"), game("com.c", "Gamma"));
        HomeActivity home = home();
        grid(home);
        // The page's view is made again, as a pager does, while the fragment lives on.
        Fragment games = gamesPage(home);
        // Detaching and attaching rebuilds the view, so the later lookups go through the new page.
        home.getSupportFragmentManager().beginTransaction().detach(games).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(games).commitNow();
        View page = fragmentView(home);
        RecyclerView grid = grid(home);
        assertEquals(3, grid.getChildCount());
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.ckDelete).getVisibility());
        // Tapping the delete layout with no game checked leaves the edit state.
        grid.getChildAt(0).findViewById(R.id.appItem).performLongClick();
        // Tapping delete with nothing checked leaves the edit state and hides the checkboxes
        // again.
        page.findViewById(R.id.lntFloat2).performClick();
        grid = grid(home);
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.ckDelete).getVisibility());
        grid.getChildAt(0).findViewById(R.id.appItem).performLongClick();
        grid = grid(home);
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.ckDelete).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.lntFloat2).getVisibility());
        // Gamma is checked and then unchecked, so only Beta ends up checked.
        grid.getChildAt(2).findViewById(R.id.ckDelete).performClick();
        grid.getChildAt(2).findViewById(R.id.ckDelete).performClick();
        grid.getChildAt(1).findViewById(R.id.ckDelete).performClick();
        // Checking alone removes nothing; the adapter still holds three items until delete is
        // tapped.
        assertEquals(3, grid.getAdapter().getItemCount());
        // Delete removes only the checked Beta, leaves the edit state, shows lntFloat again and
        // saves Alpha and Gamma.
        page.findViewById(R.id.lntFloat2).performClick();
        grid = grid(home);
        assertEquals(2, grid.getChildCount());
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.ckDelete).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.lntFloat).getVisibility());
        assertEquals(Arrays.asList("Alpha", "Gamma"), saved());
    }

    @Test
    public void tappedGameIsBoostedThenLaunched() throws Exception {
        install("com.g", "Game", 0);
        // A launcher activity is registered for the package, so the game's launch intent resolves
        // to com.g.Main.
        ComponentName main = new ComponentName("com.g", "com.g.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, filter);
        save(game("com.g", "Game"));
        HomeActivity home = home();
        grid(home).getChildAt(0).findViewById(R.id.appItem).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(BoostgameSelectScreenActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Game", ((AppInfo) intent.getSerializableExtra("GAME_APP_SELECT")).getLabel());

        // Leaving the screen before the last step launches nothing.
        Robolectric.buildActivity(BoostgameSelectScreenActivity.class, intent).setup().pause().stop().destroy();
        idle(11000);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(home).getNextStartedActivity());

        Activity boost = Robolectric.buildActivity(BoostgameSelectScreenActivity.class, intent).setup().get();
        idle(11000);
        // The last step needs real time as well as looper time, so the loop sleeps 10 ms between
        // idles, at most 1000 times.
        for (int i = 0; i < 1000 && !boost.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(boost.isFinishing());
        // &ea is the event-action parameter of a Google Analytics hit; the boost must log the
        // Click App Booster action.
        assertTrue(AnalyticsHelper.getDefaultTracker().getHits().stream()
                .anyMatch(hit -> "Click App Booster".equals(hit.get("&ea"))));
        assertEquals(main, shadowOf(boost).getNextStartedActivity().getComponent());
        assertEquals(boost.getString(R.string.app_boosted), ShadowToast.getTextOfLatestToast());
    }
}
