package com.mt.bootgamepro.component;

import android.content.Context;
import android.graphics.Canvas;

import com.mt.bootgamepro.animation.AnimationState;

/**
 * The blue circle: grows at the center and moves to the top, swells and fades there, and at the
 * end moves back to the center growing to the size of the ring.
 */
public class MainCircleView extends ComponentView {
    private static final int DRAW = 0;
    private static final int SCALE = 1;
    private static final int CENTER = 2;
    /**
     * Selects how onDraw reads the two slots. Each start method that sets it also restarts slot 0.
     */
    private int mode;

    public MainCircleView(Context context) {
        super(context);
    }

    public void startDrawAnimation() {
        mode = DRAW;
        runAnimation(0, 400, 0, null);
    }

    // Starts once the circle has grown
    public void startTranslateTopAnimation() {
        // Uses slot 1 so it runs beside the grow in slot 0 instead of cancelling it. In DRAW mode
        // slot 1 moves the circle up.
        runAnimation(1, 400, 400, AnimationState.MAIN_CIRCLE_TRANSLATED_TOP);
    }

    public void startScaleAnimation() {
        mode = SCALE;
        runAnimation(0, 500, 0, null);
    }

    public void startDisappearAnimation() {
        // In SCALE mode slot 1 is the fade, running beside the swell in slot 0.
        runAnimation(1, 500, 0, AnimationState.MAIN_CIRCLE_SCALED_DISAPPEAR);
    }

    public void startTranslateCenterAnimation() {
        mode = CENTER;
        runAnimation(0, 500, 0, AnimationState.MAIN_CIRCLE_TRANSLATED_CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float dot = dotRadius();
        if (mode == DRAW) {
            fillCircle(canvas, centerX(), lerp(centerY(), topY(), value[1]), dot * value[0], MAIN_COLOR);
        } else if (mode == SCALE) {
            int alpha = (int) (255 * (1 - value[1]));
            // Keeps MAIN_COLOR's RGB and replaces its alpha. The radius swells from dot to 2.5
            // times dot.
            fillCircle(canvas, centerX(), topY(), dot * (1 + 1.5f * value[0]), alpha << 24 | MAIN_COLOR & 0xFFFFFF);
        } else {
            // Moves down and grows from dotRadius to ringRadius at the same pace.
            fillCircle(canvas, centerX(), lerp(topY(), centerY(), value[0]), lerp(dot, ringRadius(), value[0]), MAIN_COLOR);
        }
    }
}
