package com.mt.bootgamepro.component;

import android.content.Context;
import android.graphics.Canvas;

import com.mt.bootgamepro.animation.AnimationState;

/**
 * Light ring drawn clockwise from the top; it stays as the track of the other parts.
 */
public class SecondaryCircleView extends ComponentView {
    public SecondaryCircleView(Context context) {
        super(context);
    }

    public void startDrawAnimation() {
        runAnimation(0, 800, 0, AnimationState.SECONDARY_CIRCLE_FINISHED);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        setStroke(SECONDARY_COLOR, ringRadius() / 12);
        // -90 degrees is the top, and a positive sweep runs clockwise, so at value 1 the whole
        // ring is drawn.
        canvas.drawArc(ringBounds(), -90, 360 * value[0], false, paint);
    }
}
