package com.mt.bootgamepro.component;

import android.content.Context;
import android.graphics.Canvas;

import com.mt.bootgamepro.animation.AnimationState;

/**
 * Small white check drawn inside the circle at the top of the ring.
 */
public class CheckmarkView extends ComponentView {
    public CheckmarkView(Context context) {
        super(context);
    }

    public void startDrawAnimation() {
        // Reports MAIN_CIRCLE_FILLED_TOP once the check is fully drawn.
        runAnimation(0, 400, 0, AnimationState.MAIN_CIRCLE_FILLED_TOP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Scaled by dotRadius so the check fits inside the center circle drawn at the same point.
        drawSegments(canvas, centerX(), topY(), dotRadius(), value[0], CHECK_MARK);
    }
}
