package com.mt.bootgamepro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.mt.bootgamepro.animation.AnimationController;
import com.mt.bootgamepro.component.CenterCircleView;
import com.mt.bootgamepro.component.CheckmarkView;
import com.mt.bootgamepro.component.FadeView;
import com.mt.bootgamepro.component.MainCircleView;
import com.mt.bootgamepro.component.SecondaryCircleView;
import com.mt.bootgamepro.component.SideArcsView;
import com.mt.bootgamepro.component.result.FailureAnimation;
import com.mt.bootgamepro.component.result.SuccessAnimation;

/**
 * Circle loading animation with a percent text. It loops until setPercent reaches 100, then ends
 * with the success animation. The parts are created once the view is both started and sized.
 */
public class AnimatedCircleLoadingView extends FrameLayout {
    /**
     * Null until createComponents has run, and also the sign that it has, so the parts are never
     * added twice.
     */
    private AnimationController controller;
    private FadeView fadeView;
    private boolean started;
    private int percent;

    /**
     * Told when the final animation is over; true for success.
     */
    public interface ResultListener {
        void onAnimationFinished(boolean success);
    }

    public AnimatedCircleLoadingView(Context context) {
        super(context);
    }

    public AnimatedCircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedCircleLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The parts are built here if the view already has a size. Otherwise the call posted from
     * onSizeChanged builds them. A second call does nothing, because the controller then exists.
     */
    public void startDeterminate() {
        started = true;
        createComponents();
    }

    /**
     * Shows the percent; at 100 the loop ends in the success animation.
     */
    public void setPercent(int percent) {
        this.percent = percent;
        if (fadeView != null) {
            fadeView.setPercent(percent);
        }
        // Before the parts exist the value is only kept in the field. createComponents applies it
        // later, including a 100.
        if (percent >= 100 && controller != null) {
            controller.markFinishedOk();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted, because children added during layout would not be laid out
        post(new Runnable() {
            @Override
            public void run() {
                createComponents();
            }
        });
    }

    private void createComponents() {
        // This is reached both from startDeterminate and from the post in onSizeChanged. Whichever
        // comes second does the work, once the view has been started and has a non-zero size.
        if (!started || controller != null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Context context = getContext();
        MainCircleView mainCircle = new MainCircleView(context);
        SecondaryCircleView secondaryCircle = new SecondaryCircleView(context);
        SideArcsView sideArcs = new SideArcsView(context);
        CenterCircleView centerCircle = new CenterCircleView(context);
        CheckmarkView checkmark = new CheckmarkView(context);
        SuccessAnimation success = new SuccessAnimation(context);
        FailureAnimation failure = new FailureAnimation(context);
        fadeView = new FadeView(context);
        // Carries over a percent that was set before the parts existed.
        fadeView.setPercent(percent);
        // Later children are drawn on top
        View[] views = {secondaryCircle, sideArcs, mainCircle, centerCircle, checkmark, success, failure, fadeView};
        for (View view : views) {
            addView(view);
        }
        controller = new AnimationController();
        controller.bind(mainCircle, secondaryCircle, sideArcs, centerCircle, checkmark, success, failure, fadeView);
        controller.reset();
        // reset clears the result, so a 100 that came earlier is applied after it
        if (percent >= 100) {
            controller.markFinishedOk();
        }
    }
}
