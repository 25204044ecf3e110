package com.mt.bootgamepro.component;

import android.content.Context;
import android.graphics.Canvas;

import com.mt.bootgamepro.animation.AnimationState;

/**
 * Small circle that grows at the top of the ring where the side arcs met.
 */
public class CenterCircleView extends ComponentView {
    public CenterCircleView(Context context) {
        super(context);
    }

    public void startScaleAnimation() {
        // Reports MAIN_CIRCLE_DRAWN_TOP when the 300 ms grow ends.
        runAnimation(0, 300, 0, AnimationState.MAIN_CIRCLE_DRAWN_TOP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The dot grows from nothing to dotRadius, a fifth of the ring radius.
        fillCircle(canvas, centerX(), topY(), dotRadius() * value[0], MAIN_COLOR);
    }
}
