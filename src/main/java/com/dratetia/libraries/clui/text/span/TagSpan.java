package com.dratetia.libraries.clui.text.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A small label ("精", "顶", ...) at the start of a title: its text on a rounded background, a
 * little smaller than the text around it, with a gap after it.
 */
public class TagSpan extends ReplacementSpan {

    private final int backgroundColor;
    private final int textColor;
    private final RectF rect = new RectF();

    public TagSpan(int backgroundColor, int textColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }

    private float padding(Paint paint) {
        return paint.getTextSize() * 0.25f;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        float size = paint.getTextSize();
        paint.setTextSize(size * 0.8f);
        float width = paint.measureText(text, start, end);
        paint.setTextSize(size);
        return Math.round(width + padding(paint) * 3);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        float size = paint.getTextSize();
        int color = paint.getColor();
        float pad = padding(paint);
        paint.setTextSize(size * 0.8f);
        float width = paint.measureText(text, start, end);
        Paint.FontMetrics fm = paint.getFontMetrics();
        rect.set(x, y + fm.ascent - pad / 2, x + width + pad * 2, y + fm.descent + pad / 2);
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rect, pad, pad, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + pad, y, paint);
        paint.setTextSize(size);
        paint.setColor(color);
    }
}
