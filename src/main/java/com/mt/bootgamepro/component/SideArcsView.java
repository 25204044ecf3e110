package com.mt.bootgamepro.component;

import android.content.Context;
import android.graphics.Canvas;

import com.mt.bootgamepro.animation.AnimationState;

/**
 * Two arcs on the sides of the ring that spin one turn while shrinking and meeting at the top.
 */
public class SideArcsView extends ComponentView {
    public SideArcsView(Context context) {
        super(context);
    }

    public void startRotateAnimation() {
        runAnimation(0, 600, 0, null);
    }

    public void startResizeAnimation() {
        runAnimation(1, 600, 0, AnimationState.SIDE_ARCS_RESIZED_TOP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        setStroke(MAIN_COLOR, ringRadius() / 8);
        // Rotates the whole canvas around the center, one full turn as value[0] goes from 0 to 1.
        canvas.rotate(360 * value[0], centerX(), centerY());
        // At value[1] = 0 the arcs are 80 degrees long and centred 90 degrees either side of the
        // top. At 1 both are 10-degree arcs centred on the top.
        float spread = 90 * (1 - value[1]);
        float sweep = 10 + 70 * (1 - value[1]);
        canvas.drawArc(ringBounds(), -90 + spread - sweep / 2, sweep, false, paint);
        canvas.drawArc(ringBounds(), -90 - spread - sweep / 2, sweep, false, paint);
    }
}
