/*
 * Sequences the loading-circle component views. Each component reports the end of its animation
 * through onStateChanged, and the handler for that state starts the next component. From reset,
 * the main circle moves up and scales out, then the side arcs rotate and resize, then the center
 * circle grows. On MAIN_CIRCLE_FILLED_TOP, the loop repeats until markFinishedOk or
 * markFinishedFailure has stored a result; the circle then returns to center, the matching result
 * animation draws, and on ANIMATION_END the listener learns whether it was a success. bind must
 * run before reset, since every handler uses the bound views.
 */
package com.mt.bootgamepro.animation;

import com.mt.bootgamepro.AnimatedCircleLoadingView.ResultListener;
import com.mt.bootgamepro.component.CenterCircleView;
import com.mt.bootgamepro.component.CheckmarkView;
import com.mt.bootgamepro.component.ComponentView;
import com.mt.bootgamepro.component.FadeView;
import com.mt.bootgamepro.component.MainCircleView;
import com.mt.bootgamepro.component.SecondaryCircleView;
import com.mt.bootgamepro.component.SideArcsView;
import com.mt.bootgamepro.component.result.FailureAnimation;
import com.mt.bootgamepro.component.result.SuccessAnimation;

public class AnimationController implements ComponentView.StateListener {
    private MainCircleView mainCircle;
    private SecondaryCircleView secondaryCircle;
    private SideArcsView sideArcs;
    private CenterCircleView centerCircle;
    private CheckmarkView checkmark;
    private SuccessAnimation successAnimation;
    private FailureAnimation failureAnimation;
    private ResultListener listener;
    /**
     * When true, the next reported state is dropped and the flag is cleared.
     */
    private boolean ignoreNextState;
    private FadeView fadeView;
    /**
     * The final result, null while loading; it is set by the mark methods and applyState and
     * cleared by reset.
     */
    private AnimationState state;

    /**
     * Hides the center circle and checkmark, records the result and moves the main circle back to
     * center; the MAIN_CIRCLE_TRANSLATED_CENTER event then picks the result animation from the
     * stored state.
     */
    private void applyState(AnimationState state) {
        centerCircle.hideView();
        checkmark.hideView();
        this.state = state;
        mainCircle.showView();
        mainCircle.startTranslateCenterAnimation();
    }
    /**
     * Routes every component's completion events into onStateChanged; it is called once, from
     * bind.
     */
    private void registerListeners() {
        mainCircle.setStateListener(this);
        secondaryCircle.setStateListener(this);
        sideArcs.setStateListener(this);
        centerCircle.setStateListener(this);
        checkmark.setStateListener(this);
        successAnimation.setStateListener(this);
        failureAnimation.setStateListener(this);
    }
    private void handleTranslatedTop() {
        mainCircle.startScaleAnimation();
        mainCircle.startDisappearAnimation();
    }
    private void handleScaledDisappear() {
        mainCircle.hideView();
        sideArcs.showView();
        sideArcs.startRotateAnimation();
        sideArcs.startResizeAnimation();
    }
    private void handleArcsResized() {
        centerCircle.showView();
        centerCircle.startScaleAnimation();
        sideArcs.hideView();
    }
    private void handleDrawnTop() {
        checkmark.showView();
        checkmark.startDrawAnimation();
    }
    // Once a result is known it is replayed as a state change, otherwise the loading loop restarts
    private void handleFilledTop() {
        // The stored result goes back through onStateChanged, so it reaches applyState exactly as
        // a live FINISHED_OK or FINISHED_FAILURE would, while the fade runs alongside.
        if (hasState()) {
            onStateChanged(state);
            fadeView.startFadeAnimation();
        } else {
            // Restarts the same way as handleTranslatedTop after clearing the center pieces, so
            // the loop continues without another translate.
            centerCircle.hideView();
            checkmark.hideView();
            mainCircle.showView();
            mainCircle.startScaleAnimation();
            mainCircle.startDisappearAnimation();
        }
    }

    private boolean hasState() {
        return state != null;
    }
    private void handleTranslatedCenter() {
        // Any stored state other than FINISHED_OK, including null, draws the failure animation.
        if (state == AnimationState.FINISHED_OK) {
            successAnimation.showView();
            successAnimation.startDrawAnimation();
        } else {
            failureAnimation.showView();
            failureAnimation.startDrawAnimation();
        }
        mainCircle.hideView();
    }
    private void handleAnimationEnd() {
        if (listener != null) {
            // The listener gets true only for FINISHED_OK; with no listener set, the end goes
            // unreported.
            listener.onAnimationFinished(state == AnimationState.FINISHED_OK);
        }
    }

    /**
     * Clears any result and restarts the sequence: the main circle is drawn and moved up, and the
     * secondary circle is drawn.
     */
    public void reset() {
        state = null;
        mainCircle.showView();
        mainCircle.startDrawAnimation();
        mainCircle.startTranslateTopAnimation();
        secondaryCircle.showView();
        secondaryCircle.startDrawAnimation();
    }
    public void setListener(ResultListener listener) {
        this.listener = listener;
    }
    @Override
    public void onStateChanged(AnimationState newState) {
        if (ignoreNextState) {
            ignoreNextState = false;
            return;
        }

        // States without a case here, such as SECONDARY_CIRCLE_FINISHED, change nothing.
        switch (newState) {
            case MAIN_CIRCLE_TRANSLATED_TOP:
                handleTranslatedTop();
                break;
            case MAIN_CIRCLE_SCALED_DISAPPEAR:
                handleScaledDisappear();
                break;
            case SIDE_ARCS_RESIZED_TOP:
                handleArcsResized();
                break;
            case MAIN_CIRCLE_DRAWN_TOP:
                handleDrawnTop();
                break;
            case MAIN_CIRCLE_FILLED_TOP:
                handleFilledTop();
                break;
            case FINISHED_OK:
            case FINISHED_FAILURE:
                applyState(newState);
                break;
            case MAIN_CIRCLE_TRANSLATED_CENTER:
                handleTranslatedCenter();
                break;
            case ANIMATION_END:
                handleAnimationEnd();
                break;
        }
    }

    public void bind(MainCircleView mainCircle, SecondaryCircleView secondaryCircle, SideArcsView sideArcs, CenterCircleView centerCircle, CheckmarkView checkmark, SuccessAnimation successAnimation, FailureAnimation failureAnimation, FadeView fadeView) {
        this.mainCircle = mainCircle;
        this.secondaryCircle = secondaryCircle;
        this.sideArcs = sideArcs;
        this.centerCircle = centerCircle;
        this.checkmark = checkmark;
        this.successAnimation = successAnimation;
        this.failureAnimation = failureAnimation;
        this.fadeView = fadeView;
        registerListeners();
    }

    /**
     * Only stores the result; it takes effect at the next MAIN_CIRCLE_FILLED_TOP, so the loop in
     * progress finishes first. markFinishedFailure behaves the same way.
     */
    public void markFinishedOk() {
        state = AnimationState.FINISHED_OK;
    }

    public void markFinishedFailure() {
        state = AnimationState.FINISHED_FAILURE;
    }
}
