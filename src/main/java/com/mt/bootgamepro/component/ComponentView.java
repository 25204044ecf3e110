package com.mt.bootgamepro.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.mt.bootgamepro.animation.AnimationState;
import com.mt.bootgamepro.exception.AppException;

/**
 * Base of the loading animation parts: a view filling its parent that draws from animated values
 * and reports each finished step to its listener. Starts hidden.
 */
public abstract class ComponentView extends View {
    /**
     * ARGB colors with full alpha. MainCircleView swaps in its own alpha byte when it fades.
     */
    protected static final int MAIN_COLOR = 0xFF1E88E5;
    protected static final int SECONDARY_COLOR = 0xFF90CAF9;
    protected static final int TEXT_COLOR = 0xFF0D47A1;
    protected static final int SUCCESS_COLOR = 0xFF43A047;
    protected static final int FAILURE_COLOR = 0xFFE53935;
    /** Check mark as two segments (x1, y1, x2, y2) in units of the circle radius. */
    protected static final float[] CHECK_MARK = {-0.45f, 0.05f, -0.15f, 0.35f, -0.15f, 0.35f, 0.45f, -0.3f};

    /** Animated values from 0 to 1, one slot per animation that can run at the same time. */
    protected final float[] value = new float[2];
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One animator per value slot. A new run in a slot replaces the old one.
     */
    private final ValueAnimator[] animators = new ValueAnimator[2];
    private StateListener stateListener;

    public interface StateListener {
        void onStateChanged(AnimationState state);
    }

    public ComponentView(Context context) {
        super(context);
        // Every part starts INVISIBLE. A part that must show from the start calls showView itself,
        // as FadeView does.
        hideView();
    }

    public void showView() {
        setVisibility(VISIBLE);
    }

    /** INVISIBLE rather than GONE, so the view keeps its size while hidden. */
    public void hideView() {
        setVisibility(INVISIBLE);
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Throws AppException when no listener is set. setStateListener must therefore be called
     * before any animation with a non-null end state finishes.
     */
    protected void reportState(AnimationState state) {
        if (stateListener == null) {
            throw new AppException();
        }
        stateListener.onStateChanged(state);
    }

    /**
     * Animates value[slot] from 0 to 1 after delay ms and then reports end, unless end is null.
     * An animation still running in the slot is dropped without a report.
     */
    protected void runAnimation(final int slot, long duration, long delay, final AnimationState end) {
        if (animators[slot] != null) {
            // Listeners are removed before cancel, because cancel also calls onAnimationEnd, which
            // would report the end state of the dropped run.
            animators[slot].removeAllListeners();
            animators[slot].cancel();
        }
        // Reset first, so the previous run's final value does not show while the new run waits out
        // its delay.
        value[slot] = 0;
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                value[slot] = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        if (end != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    reportState(end);
                }
            });
        }
        animators[slot] = animator;
        animator.start();
        invalidate();
    }

    protected float centerX() {
        return getWidth() / 2f;
    }

    protected float centerY() {
        return getHeight() / 2f;
    }

    /** Radius of the ring the parts move on. */
    protected float ringRadius() {
        // 0.4 of the shorter side leaves a margin around the ring. A 500x800 view gives 200.
        return Math.min(getWidth(), getHeight()) * 0.4f;
    }

    /** Radius of the small circle that travels to the top of the ring. */
    protected float dotRadius() {
        // A ring radius of 200 gives 40.
        return ringRadius() / 5;
    }

    protected float topY() {
        return centerY() - ringRadius();
    }

    protected RectF ringBounds() {
        float r = ringRadius();
        return new RectF(centerX() - r, centerY() - r, centerX() + r, centerY() + r);
    }

    /**
     * t = 0 gives from and t = 1 gives to. For example, lerp(10, 30, 0.25) = 15.
     */
    protected static float lerp(float from, float to, float t) {
        return from + (to - from) * t;
    }

    protected void fillCircle(Canvas canvas, float x, float y, float radius, int color) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawCircle(x, y, radius, paint);
    }

    protected void setStroke(int color, float width) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(color);
        paint.setStrokeWidth(width);
    }

    /**
     * Draws white segments (x1, y1, x2, y2 in units of scale around x, y) one after another; each
     * segment takes an equal share of t.
     */
    protected void drawSegments(Canvas canvas, float x, float y, float scale, float t, float... seg) {
        // The stroke is a sixth of scale, so a scale of 60 draws 10 px lines.
        setStroke(Color.WHITE, scale / 6);
        // Trailing values that do not make a full group of four are ignored.
        int count = seg.length / 4;
        for (int i = 0; i < count; i++) {
            // With two segments and t = 0.75, the first is drawn in full (1.5 capped to 1) and the
            // second halfway (0.5).
            float part = Math.min(1, t * count - i);
            if (part <= 0) {
                // part only shrinks as i grows, so no later segment has started either.
                break;
            }
            float x1 = x + seg[4 * i] * scale;
            float y1 = y + seg[4 * i + 1] * scale;
            canvas.drawLine(x1, y1, lerp(x1, x + seg[4 * i + 2] * scale, part),
                    lerp(y1, y + seg[4 * i + 3] * scale, part), paint);
        }
    }
}
