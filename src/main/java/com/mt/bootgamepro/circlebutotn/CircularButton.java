/*
 * Draws an anti-aliased filled circle with a soft shadow behind the view's image. The circle is
 * sized from the view's width and height. Colors come from the cb_color and cb_shadow_color XML
 * attributes or from the setters. init prepares the paint. onSizeChanged recomputes the center and
 * radius, then reapplies the shadow, because the blur scales with the radius. onDraw paints the
 * circle before the image, so the image sits on top.
 */
package com.mt.bootgamepro.circlebutotn;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.mtmobile.boostgamepro.R;

public class CircularButton extends AppCompatImageView {
    /**
     * Fraction of the radius given to the shadow: the circle shrinks by it and the blur uses it,
     * so a radius of 100 gives an 85px circle with a 15px blur.
     */
    private static float shadowRatio = 0.15f;
    private int radius;
    private float centerX;
    private float centerY;

    private Paint paint;

    private int buttonColor    = Color.WHITE;
    private int shadowColor    = Color.GRAY;

    public CircularButton(Context context) {
        super(context);
        init(context, null);
    }

    public CircularButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CircularButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void init(Context context, AttributeSet attrs) {
        setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Paint shadow layers on shapes render only in software, so hardware acceleration is
            // turned off for this view.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);

        if(attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularButton);

            buttonColor = a.getColor(R.styleable.CircularButton_cb_color, buttonColor);
            shadowColor = a.getColor(R.styleable.CircularButton_cb_shadow_color, shadowColor);

            a.recycle();
        }

        setButtonColor(buttonColor);
    }

    /**
     * Get the current button color
     * @return button color
     */
    public int getButtonColor() {
        return buttonColor;
    }

    /**
     * Get the current shadow color
     * @return shadow color
     */
    public int getShadowColor() {
        return shadowColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(centerX, centerY, radius - radius * shadowRatio, paint);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division happens before the float store, so a width of 101 gives a center of
        // 50.0.
        centerX = w / 2;
        centerY = h / 2;

        radius = Math.min(w, h) / 2;

        // Reapplied here because the blur depends on radius, which is 0 until the first size
        // change.
        setShadowColor(shadowColor);
    }

    /**
     * Set the button color
     * @param buttonColor new button color
     */
    public void setButtonColor(int buttonColor) {
        this.buttonColor = buttonColor;
        paint.setColor(this.buttonColor);
        invalidate();
    }

    /**
     * Set the shadow color
     * @param shadowColor new shadow color
     */
    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        paint.setShadowLayer(radius * shadowRatio, 0f, 0f, this.shadowColor);
        invalidate();
    }
}
