package com.mt.bootgamepro.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Percent text at the center; it is visible from the start and never reports a state.
 */
public class FadeView extends ComponentView {
    private int percent;

    public FadeView(Context context) {
        super(context);
        // The only part visible from the start. The percent shows while the others are still
        // hidden.
        showView();
    }

    public void setPercent(int percent) {
        this.percent = percent;
        invalidate();
    }

    public void startFadeAnimation() {
        // No end state, so this run never calls reportState and needs no listener.
        runAnimation(0, 500, 0, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(TEXT_COLOR);
        // Goes from 255 to 0 as the fade runs. Before it runs, value[0] is 0 and the text is
        // opaque.
        paint.setAlpha((int) (255 * (1 - value[0])));
        paint.setTextAlign(Paint.Align.CENTER);
        // A third of the ring radius, so a ring radius of 200 gives about 66.7 px text.
        paint.setTextSize(ringRadius() / 3);
        // Shifted down by a third of the size to center the digits vertically
        canvas.drawText(percent + "%", centerX(), centerY() + paint.getTextSize() / 3, paint);
    }
}
