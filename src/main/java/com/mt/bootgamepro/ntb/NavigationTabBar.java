/*
 * Draws a row of equal-width tabs, one per Model, and keeps the highlighted tab in step with a
 * bound ViewPager. setModels links each model back to the bar so badge changes redraw it, and
 * setViewPager registers the bar as the pager's page listener. A tap picks the tab under the
 * finger and asks the pager to change page; the pager's onPageSelected callback then moves
 * selectedIndex and redraws. Without a pager the tap sets the index directly. Every pager callback
 * is passed on to an optional outside listener.
 */
package com.mt.bootgamepro.ntb;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom tab bar bound to a ViewPager: one tab per model side by side, each with a tinted icon,
 * a title under it and an optional badge. A tap on a tab moves the pager, and a page change in
 * the pager moves the selected tab.
 */
public class NavigationTabBar extends View implements ViewPager.OnPageChangeListener {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF badgeRect = new RectF();
    private List<Model> models = new ArrayList<>();
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    /**
     * Index of the highlighted tab; onDraw compares it with each tab's position, so a value
     * outside 0..count-1 leaves every tab drawn faded.
     */
    private int selectedIndex;

    public NavigationTabBar(Context context) {
        this(context, null);
    }

    public NavigationTabBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationTabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setTextAlign(Paint.Align.CENTER);
        badgePaint.setTextAlign(Paint.Align.CENTER);
    }

    public List<Model> getModels() {
        return models;
    }

    /** Sets the tabs; each model keeps a reference to this bar so its badge can redraw it. */
    public void setModels(List<Model> models) {
        // A null list becomes an empty one, so onDraw and onTouchEvent can rely on models being
        // non-null.
        this.models = models == null ? new ArrayList<Model>() : models;
        for (Model model : this.models) {
            model.bar = this;
        }
        invalidate();
    }

    /** Binds the pager and selects the tab and page at index. */
    public void setViewPager(ViewPager viewPager, int index) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(index);
        // selectedIndex is also set directly, because the pager may not call onPageSelected when
        // the item is already current.
        selectedIndex = index;
        invalidate();
    }

    /** The listener gets every pager callback after the bar has handled it. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Page changes from the pager, whether they come from a swipe or from a tap on this bar,
        // arrive here and become the highlighted tab.
        selectedIndex = position;
        invalidate();
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claiming ACTION_DOWN is what makes the view receive the later ACTION_UP of the same
        // gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && !models.isEmpty() && getWidth() > 0) {
            // The touch x is mapped to a tab by proportion: with 4 tabs on a 400 px bar, x = 250
            // gives 250 * 4 / 400 = 2.
            int index = (int) (event.getX() * models.size() / getWidth());
            // Clamping keeps touches at or beyond the edges, such as x equal to the width, inside
            // 0..size-1.
            index = Math.max(0, Math.min(models.size() - 1, index));
            if (viewPager != null) {
                viewPager.setCurrentItem(index);
            } else {
                selectedIndex = index;
                invalidate();
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = models.size();
        if (count == 0) {
            return;
        }
        float tabWidth = (float) getWidth() / count;
        float height = getHeight();
        // The icon is 45% of the smaller of tab width and height, and the title size is 16% of the
        // height.
        int iconSize = (int) (Math.min(tabWidth, height) * 0.45f);
        float textSize = height * 0.16f;
        textPaint.setTextSize(textSize);
        badgePaint.setTextSize(textSize * 0.8f);
        // The icon and the title are centred together as one block.
        float top = (height - iconSize - textSize * 1.3f) / 2f;
        // For a 100 px high bar with 120 px tabs: icon 45, text 16, block height 45 + 20.8, so top
        // = 17.1 and the title baseline lands at 17.1 + 45 + 17.6 = 79.7.
        for (int i = 0; i < count; i++) {
            Model model = models.get(i);
            boolean selected = i == selectedIndex;
            // Unselected tabs are drawn a little faded.
            int alpha = selected ? 255 : 150;
            float centerX = tabWidth * i + tabWidth / 2f;
            int left = (int) (centerX - iconSize / 2f);
            // A tab without a selected icon shows its normal icon in both states.
            Drawable icon = selected && model.selectedIcon != null ? model.selectedIcon : model.icon;
            if (icon != null) {
                icon.setBounds(left, (int) top, left + iconSize, (int) top + iconSize);
                icon.setAlpha(alpha);
                icon.draw(canvas);
            }
            if (model.title != null) {
                textPaint.setColor(model.color);
                // Alpha is set after the colour, because setColor also replaces the paint's alpha.
                textPaint.setAlpha(alpha);
                canvas.drawText(model.title, centerX, top + iconSize + textSize * 1.1f, textPaint);
            }
            // Only shown badges that have a title are drawn; a badge with no title never appears,
            // even after showBadge.
            if (model.badgeShown && model.badgeTitle != null) {
                drawBadge(canvas, model, left + iconSize, top);
            }
        }
    }

    /** Draws a filled rounded badge centred on the icon's top right corner. */
    private void drawBadge(Canvas canvas, Model model, float x, float y) {
        float badgeHeight = badgePaint.getTextSize() * 1.5f;
        // The width is at least the height, so a short title such as "3" gives a round badge;
        // longer titles add the text width plus half the height as padding.
        float badgeWidth = Math.max(badgeHeight, badgePaint.measureText(model.badgeTitle) + badgeHeight / 2f);
        badgeRect.set(x - badgeWidth / 2f, y - badgeHeight / 2f, x + badgeWidth / 2f, y + badgeHeight / 2f);
        // If the badge would stick out above the view's top, it is pushed down by that amount; for
        // example, a top at -4 moves the rect 4 px down.
        badgeRect.offset(0, Math.max(0, -badgeRect.top));
        badgePaint.setColor(model.color);
        canvas.drawRoundRect(badgeRect, badgeHeight / 2f, badgeHeight / 2f, badgePaint);
        badgePaint.setColor(0xFFFFFFFF);
        Paint.FontMetrics metrics = badgePaint.getFontMetrics();
        // Ascent is negative, so subtracting the mean of ascent and descent puts the middle of the
        // glyphs on the rect's centre line.
        float baseline = badgeRect.centerY() - (metrics.ascent + metrics.descent) / 2f;
        canvas.drawText(model.badgeTitle, badgeRect.centerX(), baseline, badgePaint);
    }

    /** One tab: its icons tinted with its colour, its title and its badge. */
    public static class Model {
        private final Drawable icon;
        private final int color;
        private Drawable selectedIcon;
        private String title;
        private String badgeTitle;
        private boolean badgeShown;
        /**
         * Set by setModels; it stays null until the model is given to a bar, and until then badge
         * changes skip the redraw.
         */
        private NavigationTabBar bar;

        /**
         * Icons are tinted once here, and badgeShown starts false, so a badge title stays hidden
         * until showBadge is called.
         */
        Model(Builder builder) {
            icon = tint(builder.icon, builder.color);
            color = builder.color;
            selectedIcon = tint(builder.selectedIcon, builder.color);
            title = builder.title;
            badgeTitle = builder.badgeTitle;
        }

        /** Mutates the drawable first, so the tint does not leak to other uses of the resource. */
        private static Drawable tint(Drawable drawable, int color) {
            if (drawable == null) {
                return null;
            }
            Drawable mutated = drawable.mutate();
            mutated.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            return mutated;
        }

        public String getTitle() {
            return title;
        }

        public boolean isBadgeShown() {
            return badgeShown;
        }

        public void showBadge() {
            badgeShown = true;
            if (bar != null) {
                bar.invalidate();
            }
        }

        public void hideBadge() {
            badgeShown = false;
            if (bar != null) {
                bar.invalidate();
            }
        }

        public static class Builder {
            private final Drawable icon;
            private final int color;
            private Drawable selectedIcon;
            private String title;
            private String badgeTitle;

            public Builder(Drawable icon, int color) {
                this.icon = icon;
                this.color = color;
            }

            public Builder selectedIcon(Drawable selectedIcon) {
                this.selectedIcon = selectedIcon;
                return this;
            }

            public Builder title(String title) {
                this.title = title;
                return this;
            }

            public Builder badgeTitle(String badgeTitle) {
                this.badgeTitle = badgeTitle;
                return this;
            }

            public Model build() {
                return new Model(this);
            }
        }
    }
}
