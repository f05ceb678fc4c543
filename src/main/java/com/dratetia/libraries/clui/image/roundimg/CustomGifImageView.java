package com.dratetia.libraries.clui.image.roundimg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * A rounded image view that marks a GIF picture with a small "GIF" label in its bottom-right
 * corner (the picture itself is shown still, as in the lists).
 */
public class CustomGifImageView extends RoundedImageView {

    public static final String GIF_LABEL = "GIF";

    private boolean showGif;
    private final Paint labelBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF labelRect = new RectF();

    public CustomGifImageView(Context context) {
        this(context, null);
    }

    public CustomGifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelBgPaint.setColor(0x99000000);
        labelTextPaint.setColor(Color.WHITE);
        labelTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));
    }

    public void setShowGif(boolean showGif) {
        if (this.showGif != showGif) {
            this.showGif = showGif;
            invalidate();
        }
    }

    public boolean isShowGif() {
        return showGif;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showGif) {
            return;
        }
        float padding = labelTextPaint.getTextSize() / 3;
        float textWidth = labelTextPaint.measureText(GIF_LABEL);
        float right = getWidth() - padding;
        float bottom = getHeight() - padding;
        labelRect.set(right - textWidth - padding * 2, bottom - labelTextPaint.getTextSize() - padding * 2, right, bottom);
        canvas.drawRoundRect(labelRect, padding, padding, labelBgPaint);
        canvas.drawText(GIF_LABEL, labelRect.left + padding, labelRect.bottom - padding - labelTextPaint.descent() / 2, labelTextPaint);
    }
}
