/*
 * Draws a horizontal progress bar that can carry a text label in a box riding at the bar's leading
 * edge. The constructor reads styled attributes into fields and builds two paints. onMeasure grows
 * the height by a label band, and onDraw splits the width between the bar and the label box. The
 * constructor, setText and setTextSize refresh textBounds, which both onMeasure and onDraw read.
 */
package com.dratetia.libraries.clcommunity.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.RestrictTo;

import com.dratetia.libraries.clcommunity.R;

/**
 * 带文字的进度条控件
 */

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class TextProgressBar extends View {

    private Paint textPaint;
    private Paint progressPaint;

    /**
     * Tight pixel bounds of the current text, measured with textPaint.
     */
    private Rect textBounds = new Rect();
    /**
     * Scratch rectangle reused for each shape drawn in onDraw, so drawing allocates nothing.
     */
    private Rect progressBounds = new Rect();

    private String text;
    private float textSize;
    private int progressColor;
    private int textColor;
    private int progress;
    private int max;
    private float padding;
    /**
     * Taken from textPaint once, in the constructor, and used in onDraw to centre the text
     * vertically.
     */
    Paint.FontMetricsInt fontMetrics;

    /**
     * Copies of the values passed to setMeasuredDimension, kept for onDraw's text branch.
     */
    private int measuredWidth;
    private int measuredHeight;

    public TextProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TextProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.clcom_TextProgressBar,
                defStyleAttr, 0);
        // Defaults: white colours, progress 0, max 100, and 10sp for both text size and padding.
        progressColor = typedArray.getColor(R.styleable.clcom_TextProgressBar_progressColor, Color.WHITE);
        textColor = typedArray.getColor(R.styleable.clcom_TextProgressBar_textColor, Color.WHITE);
        text = typedArray.getString(R.styleable.clcom_TextProgressBar_text);
        progress = typedArray.getInteger(R.styleable.clcom_TextProgressBar_progress, 0);
        max = typedArray.getInteger(R.styleable.clcom_TextProgressBar_max, 100);
        textSize = typedArray.getDimensionPixelSize(R.styleable.clcom_TextProgressBar_textSize, (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        padding = typedArray.getDimensionPixelSize(R.styleable.clcom_TextProgressBar_padding, (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        typedArray.recycle();

        initPaints();
        // Bounds are only measured when the attribute gave text; otherwise textBounds stays empty
        // and onMeasure adds only padding.
        if (text != null) {
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
        }
        fontMetrics = textPaint.getFontMetricsInt();
    }

    private void initPaints() {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);
    }

    @Override
    synchronized protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(this.text)) {
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            // y is where the bar's top edge sits, below a band as tall as the text plus padding.
            int y = (int) (textBounds.bottom - textBounds.top + padding);
            // The label box is the text width plus padding on each side.
            int width = (int) (textBounds.right - textBounds.left + padding * 2);
            // The label box's width is taken off the track so box and bar fit together, e.g.
            // measuredWidth 300, box 60, progress 50, max 100 gives (240 * 50) / 100 = 120.
            float progressWidth = ((measuredWidth - width) * progress) / (max * 1.0f);
            progressBounds.left = 0;
            progressBounds.top = y;
            progressBounds.right = (int) progressWidth;
            progressBounds.bottom = measuredHeight;
            canvas.drawRect(progressBounds, progressPaint);
            // Places the baseline so glyphs centre on padding + textHeight / 2, e.g. text height
            // 20, padding 10, font top -22, bottom 6 gives (20 - 6 + 22) / 2 + 10 = 28.
            int currentY = (int) ((y - padding - fontMetrics.bottom - fontMetrics.top) / 2 + padding);
            progressBounds.left = (int) progressWidth;
            progressBounds.top = 0;
            // The box starts where the bar ends and spans the full height, so it sits above the
            // bar's leading edge, e.g. 120 to 180.
            progressBounds.right = (int) (progressWidth + width);
            progressBounds.bottom = getHeight();
            canvas.drawRect(progressBounds, progressPaint);
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, progressBounds.centerX(), currentY, textPaint);
        } else {
            // Without text, the bar uses the full width and height.
            int progressWidth = (int) ((getWidth() * progress) / (max * 1.0f));
            progressBounds.left = 0;
            progressBounds.top = 0;
            progressBounds.right = progressWidth;
            progressBounds.bottom = getHeight();
            canvas.drawRect(progressBounds, progressPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Adds the text height plus padding to the height the parent offers, making room for the
        // label band above the bar.
        int y = (int) (textBounds.bottom - textBounds.top + padding);
        height += y;
        setMeasuredDimension(width, height);
        this.measuredWidth = width;
        this.measuredHeight = height;
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setPadding(float padding) {
        this.padding = padding;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        progressPaint.setColor(progressColor);
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        // Re-measures so the next layout and draw use the new text's size, and requests layout
        // because onMeasure depends on it.
        if (text != null) {
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
        }
        invalidate();
        requestLayout();
    }

    public void setTextColor(int textColor) {
        textPaint.setColor(textColor);
        invalidate();
    }

    /**
     * Changes the paint only; the new size reaches textBounds here, but no new layout is
     * requested.
     */
    public void setTextSize(int textSize) {
        textPaint.setTextSize(textSize);
        if (text != null) {
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
        }
        invalidate();
    }
}
