/*
 * Draws the failure result, a red disc of ring size crossed by two white diagonals, and reports
 * ANIMATION_END once its 600 ms animation ends.
 */
package com.mt.bootgamepro.component.result;

import android.content.Context;
import android.graphics.Canvas;

import com.mt.bootgamepro.animation.AnimationState;
import com.mt.bootgamepro.component.ComponentView;

/**
 * Red circle of the ring's size with a white cross drawn stroke by stroke.
 */
public class FailureAnimation extends ComponentView {
    public FailureAnimation(Context context) {
        super(context);
    }

    public void startDrawAnimation() {
        runAnimation(0, 600, 0, AnimationState.ANIMATION_END);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        fillCircle(canvas, centerX(), centerY(), ringRadius(), FAILURE_COLOR);
        // Each diagonal gets half of value[0]: at 0.75 the first is whole and the second is half
        // drawn.
        drawSegments(canvas, centerX(), centerY(), ringRadius(), value[0], -0.4f, -0.4f, 0.4f, 0.4f, 0.4f, -0.4f, -0.4f, 0.4f);
    }
}
