/*
 * Draws a rounded bar along the bottom of the view that slides and stretches from one tab's dot to
 * the next as a pager scrolls. The owner supplies the tab bounds through setPositionData and
 * forwards onPageScrolled calls. Each call computes a bar of lineWidth centred on the current tab
 * and on the next tab, moves the two edges toward the next tab with separate interpolators, stores
 * the result in rect and invalidates. onDraw only paints that rect. Positions past either end of
 * the bounds list are extrapolated by getSafePositionData.
 */
package com.dratetia.libraries.clui.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.ColorInt;

import com.dratetia.support.clutils.util.DensityUtils;

import java.util.List;

/**
 * 从一个tab圆点到另一个tab圆点的动画
 */
public class LineIndicatorView extends View {
    /**
     * This is the caller's list instance, so later changes the caller makes to it are seen on the
     * next scroll.
     */
    private List<TabBounds> positionData;
    /**
     * Empty until the first onPageScrolled, so onDraw paints nothing visible before then.
     */
    private RectF rect = new RectF();
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    /**
     * The left edge accelerates and the right edge decelerates, so partway through a scroll the
     * right edge leads and the bar stretches.
     */
    private Interpolator startInterpolator = new AccelerateInterpolator();
    private Interpolator endInterpolator = new DecelerateInterpolator(2.0F);
    private Paint paint;
    @ColorInt
    private int indicatorColor;

    public LineIndicatorView(Context context) {
        super(context);
        initDefaults();
    }

    private void initDefaults() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        lineHeight = DensityUtils.dp2px(3.0F);
        lineWidth = DensityUtils.dp2px(12.0F);
        indicatorColor = Color.WHITE;
    }

    public Interpolator getEndInterpolator() {
        return endInterpolator;
    }

    @ColorInt
    public int getIndicatorColor() {
        return indicatorColor;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public Paint getPaint() {
        return paint;
    }

    public float getRoundRadius() {
        return roundRadius;
    }

    public Interpolator getStartInterpolator() {
        return startInterpolator;
    }

    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(rect, roundRadius, roundRadius, paint);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionData != null && !positionData.isEmpty()) {
            paint.setColor(indicatorColor);
            // getHeight() is 0 before layout, so the bar needs a laid-out view to have height.
            float y = getHeight() - lineHeight;
            float left;
            float right;
            TabBounds current = getSafePositionData(positionData, position);
            TabBounds next = getSafePositionData(positionData, position + 1);
            float leftX = current.getLeft();
            // Centres a bar of lineWidth on the tab. For example, with left 100, width 40 and
            // lineWidth 12, left = 100+14 = 114 and right = 100+26 = 126.
            float centerLeft = (current.getWidth() - lineWidth) / 2;
            left = leftX + centerLeft;
            float rightX = current.getLeft();
            float centerRight = (current.getWidth() + lineWidth) / 2;
            right = rightX + centerRight;
            float nextLeftX = next.getLeft();
            float nextCenterLeft = (next.getWidth() - lineWidth) / 2;
            float nextLeft = nextLeftX + nextCenterLeft;
            float nextRightX = next.getLeft();
            float nextCenterRight = (next.getWidth() + lineWidth) / 2;
            float nextRight = nextRightX + nextCenterRight;
            // With the next tab at left 140 and width 40 (edges 154 to 166) and an offset of 0.5,
            // AccelerateInterpolator gives 0.25, so left = 114+40*0.25 = 124.
            // DecelerateInterpolator(2) gives 1-(0.5)^4 = 0.9375, so right = 126+40*0.9375 =
            // 163.5.
            left += (nextLeft - left) * startInterpolator.getInterpolation(positionOffset);
            // Only the left edge is clamped; the right edge is not bounded.
            if (left < 0) {
                //left 最小为0，不能比0还小
                left = 0;
            }
            rect.left = left;
            right += (nextRight - right) * endInterpolator.getInterpolation(positionOffset);
            rect.right = right;
            rect.top = y;
            rect.bottom = getHeight();

            invalidate();
        }
    }

    public void onPageSelected(int position) {
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator;
        // A null interpolator becomes linear, so the edges never read from a null interpolator.
        if (endInterpolator == null) {
            this.endInterpolator = new LinearInterpolator();
        }

    }

    public void setIndicatorColor(@ColorInt int indicatorColor) {
        // Redraws only when the colour actually changes; the paint takes the new colour on the
        // next onPageScrolled.
        if (this.indicatorColor != indicatorColor) {
            this.indicatorColor = indicatorColor;
            invalidate();
        }
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setPositionData(List<TabBounds> list) {
        this.positionData = list;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator;
        if (startInterpolator == null) {
            this.startInterpolator = new LinearInterpolator();
        }

    }

    /**
     * The list must be non-empty, since out-of-range indexes read list.get(0) or the last element.
     */
    public static TabBounds getSafePositionData(List<TabBounds> list, int i) {

        TabBounds tabBounds;

        if (i < 0 || i > list.size() - 1) {
            tabBounds = new TabBounds();
            TabBounds current;
            if (i < 0) {
                current = list.get(0);
            } else {
                // Converts i to a step count past the last tab. For example, with 3 tabs, i = 3
                // becomes 1, giving bounds one width to the right of the last tab.
                i = i - list.size() + 1;
                current = list.get(list.size() - 1);
            }
            // For i < 0, i is negative, so the bounds shift left of the first tab by |i| widths.
            tabBounds.setLeft(current.getLeft() + current.getWidth() * i);
            tabBounds.setTop(current.getTop());
            tabBounds.setRight(current.getRight() + current.getWidth() * i);
            tabBounds.setBottom(current.getBottom());
            tabBounds.setContentLeft(current.getContentLeft() + current.getWidth() * i);
            tabBounds.setContentTop(current.getContentTop());
            tabBounds.setContentRight(current.getContentRight() + i * current.getWidth());
            tabBounds.setContentBottom(current.getContentBottom());
        } else {
            tabBounds = list.get(i);
        }
        return tabBounds;
    }
}
