/*
 * Tests of the home screen. They cover the title and the three tab titles, tab taps that switch
 * pages and hide the Pro badge, and the loading circle ending in success. They also check the
 * exact order of states that AnimationController goes through once a result is marked.
 * visibleTexts gathers on-screen text for a diagnostic print. tap sends a down and an up event at
 * a chosen x. runLoop wires the circle components to a standalone controller and records the
 * states they report.
 */
package com.mt.bootgamepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mt.bootgamepro.animation.AnimationController;
import com.mt.bootgamepro.animation.AnimationState;
import com.mt.bootgamepro.component.CenterCircleView;
import com.mt.bootgamepro.component.CheckmarkView;
import com.mt.bootgamepro.component.ComponentView;
import com.mt.bootgamepro.component.FadeView;
import com.mt.bootgamepro.component.MainCircleView;
import com.mt.bootgamepro.component.SecondaryCircleView;
import com.mt.bootgamepro.component.SideArcsView;
import com.mt.bootgamepro.component.result.FailureAnimation;
import com.mt.bootgamepro.component.result.SuccessAnimation;
import com.mt.bootgamepro.ntb.NavigationTabBar;
import com.mt.bootgamepro.view.activity.HomeActivity;
import com.mtmobile.boostgamepro.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeActivityTest extends AppTestCase {

    /**
     * Stops at the first view that is not VISIBLE, so the children of an invisible or gone parent
     * are left out even if they are visible themselves.
     */
    private static void visibleTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Down and up share one timestamp and sit at y 10, inside the bar's height, so the pair reads
     * as a tap at x.
     */
    private static void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
    }

    @Test
    public void startsWithTitleAndThreeTabs() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle(1000);
        NavigationTabBar bar = activity.findViewById(R.id.ntb_horizontal);
        List<String> tabs = new ArrayList<>();
        for (NavigationTabBar.Model model : bar.getModels()) tabs.add(model.getTitle());
        List<String> shown = new ArrayList<>();
        visibleTexts(activity.getWindow().getDecorView(), shown);
        String title = ((TextView) activity.findViewById(R.id.title_text)).getText().toString();
        // Printed so that a failing run shows what the screen actually held.
        System.out.println("Title: " + title + "\nTabs: " + tabs + "\nScreen: " + shown);
        assertEquals("Game Booster", title);
        assertEquals(Arrays.asList("Scan", "Boost", "Pro"), tabs);
    }

    @Test
    public void tabsSwitchPagesAndProBadgeHides() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle(1000);
        NavigationTabBar bar = activity.findViewById(R.id.ntb_horizontal);
        ViewPager pager = activity.findViewById(R.id.vp_horizontal_ntb);
        NavigationTabBar.Model pro = bar.getModels().get(2);
        assertTrue(pro.isBadgeShown());
        // The test expects the bar's midpoint to select the second page and the point at nine
        // tenths of its width to select the third.
        tap(bar, bar.getWidth() * 0.5f);
        idle(1000);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(pro.isBadgeShown());
        tap(bar, bar.getWidth() * 0.9f);
        idle(1000);
        assertEquals(2, pager.getCurrentItem());
        // The Pro badge stays through the move to the second page and hides only once the Pro page
        // is selected.
        assertFalse(pro.isBadgeShown());
    }

    @Test
    public void loadingCircleEndsInSuccessAtHundredPercent() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle(5000);
        ViewGroup circle = activity.findViewById(R.id.circle_loading_view);
        // Both start as GONE, so the checks fail if either animation view is missing.
        int success = View.GONE, failure = View.GONE;
        for (int i = 0; i < circle.getChildCount(); i++) {
            View child = circle.getChildAt(i);
            if (child instanceof SuccessAnimation) success = child.getVisibility();
            if (child instanceof FailureAnimation) failure = child.getVisibility();
        }
        assertEquals(View.VISIBLE, success);
        assertEquals(View.INVISIBLE, failure);
    }

    /**
     * Runs the controller's loop with a result marked right after reset, recording every state
     * the components report; returns the states, with the listener's result last.
     */
    private List<Object> runLoop(boolean ok) {
        // While paused, frames run only when the clock is advanced, so each idle(16) steps the
        // animations by about one frame.
        ShadowChoreographer.setPaused(true);
        Context context = RuntimeEnvironment.getApplication();
        final AnimationController controller = new AnimationController();
        final List<Object> seen = new ArrayList<>();
        ComponentView[] parts = {new MainCircleView(context), new SecondaryCircleView(context),
                new SideArcsView(context), new CenterCircleView(context), new CheckmarkView(context),
                new SuccessAnimation(context), new FailureAnimation(context)};
        controller.bind((MainCircleView) parts[0], (SecondaryCircleView) parts[1], (SideArcsView) parts[2],
                (CenterCircleView) parts[3], (CheckmarkView) parts[4], (SuccessAnimation) parts[5],
                (FailureAnimation) parts[6], new FadeView(context));
        for (ComponentView part : parts) {
            // Each listener records the state before forwarding it to the controller, so the
            // recorded order is the order in which the components report.
            part.setStateListener(new ComponentView.StateListener() {
                @Override
                public void onStateChanged(AnimationState state) {
                    seen.add(state);
                    controller.onStateChanged(state);
                }
            });
        }
        controller.setListener(new AnimatedCircleLoadingView.ResultListener() {
            @Override
            public void onAnimationFinished(boolean success) {
                seen.add(success);
            }
        });
        controller.reset();
        // The result is marked right after reset, before any animation step has finished.
        if (ok) controller.markFinishedOk(); else controller.markFinishedFailure();
        // Steps up to 1000 frames of 16 ms, about 16 s of clock time, and stops early once
        // ANIMATION_END is seen.
        for (int i = 0; i < 1000 && !seen.contains(AnimationState.ANIMATION_END); i++) idle(16);
        // Index 5 is SuccessAnimation and index 6 is FailureAnimation. The one matching the result
        // must be visible and the other invisible.
        assertEquals(View.VISIBLE, parts[ok ? 5 : 6].getVisibility());
        assertEquals(View.INVISIBLE, parts[ok ? 6 : 5].getVisibility());
        return seen;
    }

    @Test
    public void markedResultWaitsForFilledTopAndFailureDrawsCross() {
        // Even though the result was marked at once, the sequence still runs through filling the
        // top before it moves back to the centre and ends. Only after that is the listener's
        // result recorded.
        List<Object> expected = new ArrayList<Object>(Arrays.asList(AnimationState.MAIN_CIRCLE_TRANSLATED_TOP,
                AnimationState.SECONDARY_CIRCLE_FINISHED, AnimationState.MAIN_CIRCLE_SCALED_DISAPPEAR,
                AnimationState.SIDE_ARCS_RESIZED_TOP, AnimationState.MAIN_CIRCLE_DRAWN_TOP,
                AnimationState.MAIN_CIRCLE_FILLED_TOP, AnimationState.MAIN_CIRCLE_TRANSLATED_CENTER,
                AnimationState.ANIMATION_END, true));
        assertEquals(expected, runLoop(true));
        // Failure goes through the same states, and only the last entry, the reported result,
        // changes.
        expected.set(expected.size() - 1, false);
        assertEquals(expected, runLoop(false));
    }
}
