package com.dratetia.libraries.clinfo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.dratetia.libraries.clui.text.RichTextView;

/**
 * 按宽度自动缩放字号的文本
 */
@SuppressLint("NewApi")
public class ForumAutoFitTextView extends RichTextView {
    private Paint paint;
    /**
     * 最小字体
     */
    private float minTextSize;

    /**
     * 最大字体
     */
    private float maxTextSize;

    /**
     * 精确度
     */
    private float precision;

    /**
     * Creates a new auto scale TextView
     *
     * @param context
     */
    public ForumAutoFitTextView(Context context) {
        super(context);
        initDefaults();
    }

    /**
     * Creates a new auto scale TextView
     *
     * @param context
     * @param attrs
     */
    public ForumAutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    /**
     * Sets some default values
     */
    private void initDefaults() {
        // defalt min size
        minTextSize = 0x08;

        // set maximum text size to current size
        maxTextSize = getTextSize();

        // set precision
        precision = 0.5f;

        paint = new Paint();
    }

    /**
     * Returns the minimum
     */
    public float getMinTextSize() {
        return minTextSize;
    }

    /**
     * Sets the minimum text size
     */
    public void setMinTextSize(int unit) {
        minTextSize = unit;
    }

    /**
     * Returns the maximum text size
     */
    public float getMaxTextSize() {
        return maxTextSize;
    }

    /**
     * Sets the maximum text size
     */
    public void setMaxTextSize(int unit) {
        maxTextSize = unit;
    }

    /**
     * Returns the precison
     */
    public float getPrecision() {
        return this.precision;
    }

    /**
     * Sets the precision
     */
    public void setPrecision(float unit) {
        this.precision = unit;
    }

    /**
     * Resize the text size to fit the given width
     */
    private void fitTextToWidth(String text, int originalWidth) {
        if (originalWidth > 0) {
            Context context = getContext();
            Resources r = Resources.getSystem();
            // Each match of the span pattern is measured as one full-width character instead of
            // its raw markup text.
            text = text.replaceAll(TextPatterns.SPAN_PATTERN.pattern(), "表");

            // Horizontal padding is removed from the width. A width of 0 or less skips resizing
            // entirely.
            int width = originalWidth - getPaddingLeft() - getPaddingRight();


            float trySize = maxTextSize;

            // System resources are only the fallback used when there is no context.
            if (context != null)
                r = context.getResources();

            // A separate Paint copies the view's paint, so trial sizes never change the paint used
            // for drawing.
            paint.set(this.getPaint());
            paint.setTextSize(trySize);

            // Text is only ever shrunk. Text that already fits keeps maxTextSize, which is
            // captured from getTextSize() at construction.
            if ((paint.measureText(text)) > width) {
                float lastGoodSize = 0;
                lastGoodSize = searchTextSize(r, text, width, lastGoodSize, trySize);

                // Clamping to minTextSize means the text may still be wider than the view.
                if (lastGoodSize < minTextSize) {
                    lastGoodSize = minTextSize;
                }
                trySize = lastGoodSize;
            }

            // All sizes here are raw pixels, including values passed to setMinTextSize and
            // setMaxTextSize.
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize);
        }
    }

    /**
     * 二分法查找TextSize
     * <p/>
     * 用paint尝试设定的textSize
     * 首先用Paint测量文本所需宽度
     * <p/>
     * (1)若所需宽度大于可绘制区域，则在当前尝试的textSize左侧搜索
     * (2)若所需宽度小于可绘制区域，则在当前尝试的textSize右侧搜索
     * (3)每轮二分区间求出左右值的均值并且作为新的高度
     * (4)若上下限的差值不小于精确度，则进行下一轮二分，否则终止并返回下限
     *
     * @param r            资源类
     * @param text         文本
     * @param width        可绘制区域
     * @param lastGoodSize 下限
     * @param suggestHigh  上限
     * @return 二分后的textSize
     */
    private float searchTextSize(Resources r, String text, float width, float lastGoodSize, float suggestHigh) {
        // Recursive binary search between a fitting lower bound and an upper bound. It returns the
        // lower bound once the interval is narrower than precision. Example: from 0 to 40 with
        // precision 0.5, the interval goes 40, 20, 10, 5, 2.5, 1.25, 0.625, 0.3125, so it stops
        // after seven halvings. Since low never exceeds high, a precision of 0 or less never meets
        // the stop test.
        float suggestMargin;
        float textWidth;
        float high;
        float low;
        high = suggestHigh;
        low = lastGoodSize;

        //获得均值作为新尝试的textSize
        suggestMargin = (high + low) / 2;
        // With COMPLEX_UNIT_PX, applyDimension returns the value unchanged, so the trial size
        // stays in pixels.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, suggestMargin, r.getDisplayMetrics()));
        textWidth = paint.measureText(text);

        // if we're done searching
        if ((high - low) < precision) {
            suggestHigh = low;
        } else if (textWidth > width)
        //如果所需宽度大于可绘制区域，左侧搜索
        {
            suggestHigh = searchTextSize(r, text, width, low, suggestMargin);
        } else if (textWidth < width)
        //如果所需宽度小于可绘制区域，右侧搜索
        {
            suggestHigh = searchTextSize(r, text, width, suggestMargin, high);
        } else {
            // An exact width match returns the midpoint itself.
            suggestHigh = suggestMargin;
        }
        return suggestHigh;
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        // Requesting layout makes onMeasure refit the new text.
        requestLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Refitting here happens only when the width actually changed. onMeasure already refits on
        // every pass.
        if (w != oldw) {
            fitTextToWidth(this.getText().toString(), w);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec size is used whatever the spec mode is.
        int parentWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        fitTextToWidth(this.getText().toString(), parentWidth);

    }


}
