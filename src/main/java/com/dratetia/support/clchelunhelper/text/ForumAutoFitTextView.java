/*
 * Text view that shrinks its text size until the text fits the available width. onMeasure and
 * width changes call fitText, which measures the text at the maximum size. If the text is too
 * wide, it binary-searches a size between 0 and the maximum and clamps the result at minTextSize.
 * Text changes request a new layout, which runs the fit again. A private Paint does all trial
 * measurements, so the view's own paint changes only when the final size is applied.
 */
package com.dratetia.support.clchelunhelper.text;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.dratetia.libraries.clui.text.RichTextView;

@SuppressLint("NewApi")
public class ForumAutoFitTextView extends RichTextView
{

    private float    minTextSize;
    private float    maxTextSize;
    private float    precision;
    private Paint    paint;

    public ForumAutoFitTextView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    /**
     * 初始化参数
     */
    private void init() {
        minTextSize = 8;
        // The size at construction, including any size set in XML, becomes the upper bound. All
        // sizes here are pixels, matching the COMPLEX_UNIT_PX used when applying them.
        maxTextSize = getTextSize();

        // The search stops once the remaining size range is narrower than this many pixels.
        precision = 0.5f;
        paint = new Paint();
    }

    /**
     * 调节字体大小以适应显示控件
     */
    private void fitText(String text, int textWidth)
    {
        // A width of 0, as before layout, leaves the current text size unchanged.
        if (textWidth > 0)
        {
            Context context = getContext();
            Resources resources = Resources.getSystem();

            if ( context != null )
                resources = context.getResources();

            // Each match of EmojiPattern.PATTERN is replaced by one character, so a match is
            // measured as a single glyph rather than as its source text.
            String matcherText = text.replaceAll(EmojiPattern.PATTERN.pattern(), "表");

            int availableWidth = textWidth - getPaddingLeft() - getPaddingRight();

            float trySize = maxTextSize;

            // Copying the view's paint carries over its typeface and other settings, so
            // measurements match what is drawn.
            paint.set(getPaint());
            paint.setTextSize(trySize);
            float textSize = paint.measureText(matcherText);

            // Text that already fits at the maximum size keeps that size; only overflow starts the
            // search.
            if (textSize > availableWidth)
            {
                trySize = findFontSize(resources, matcherText, availableWidth, 0, trySize);
                // If the fitting size is below minTextSize, minTextSize wins even though the text
                // then exceeds the width.
                if (trySize<minTextSize)
                {
                    trySize = minTextSize;
                }
            }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize);
        }
    }

    /**
     * 最大的字体大小
     */
    public float getMaxTextSize()
    {
        return maxTextSize;
    }

    /**
     * 最小的字体大小
     */
    public float getMinTextSize()
    {
        return minTextSize;
    }

    public float getPrecision()
    {
        return precision;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        int width=MeasureSpec.getSize(widthMeasureSpec);

        // This uses the spec size, so an UNSPECIFIED spec of size 0 skips fitting.
        fitText(getText().toString(), width);
    }

    @Override
    protected void onSizeChanged(int w,int h,int oldw,int oldh)
    {
        super.onSizeChanged(w,h,oldw,oldh);

        // Only width affects fitting, so changes to height alone are ignored.
        if (w != oldw)
        {
            fitText(getText().toString(), w);
        }
    }

    @Override
    protected void onTextChanged(final CharSequence text,final int start,final int before, final int after )
    {
        super.onTextChanged(text, start, before, after);

        // The requested layout runs onMeasure, which refits the new text.
        requestLayout();
    }

    /**
     * New bounds take effect at the next fitText call, not immediately.
     */
    public void setMaxTextSize(int maxTextSize)
    {
        this.maxTextSize = maxTextSize;
    }

    public void setMinTextSize(int minTextSize)
    {
        this.minTextSize = minTextSize;
    }

    public void setPrecision(float precision)
    {
        this.precision = precision;
    }

    private float findFontSize(Resources r, String originText, float width,float bottomSize, float topSize)
    {
        // Bisection example with bottom 0, top 40 and precision 0.5: it tries 20, then 10 if 20 is
        // too wide or 30 if not, and keeps halving. bottomSize only ever moves to a size that
        // measured narrower than the width, so the return value is the largest size known to fit,
        // or 0.
        float midSize = (bottomSize + topSize) / 2;
        // applyDimension with COMPLEX_UNIT_PX returns midSize unchanged, so the search stays in
        // pixels.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, midSize,  r.getDisplayMetrics()));
        float midText = paint.measureText(originText);

        // This check runs after measuring, so the last measurement is discarded once the range is
        // narrow enough.
        if (topSize - bottomSize < precision)
        {
            return bottomSize ;
        }
        if (midText > width)
        {
            return findFontSize(r, originText, width, bottomSize, midSize);
        }
        else if (midText < width)
        {
            return findFontSize(r, originText, width, midSize, topSize);
        }
        else
        {
            // An exact width match ends the search at once with that size.
            return  midSize;
        }

    }

}
