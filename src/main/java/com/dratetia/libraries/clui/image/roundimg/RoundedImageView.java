package com.dratetia.libraries.clui.image.roundimg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view drawn as an oval or with rounded corners, with an optional border.
 * Corners apply only while corner mode is on and the view is not an oval.
 */
public class RoundedImageView extends AppCompatImageView {

    private boolean oval;
    private boolean cornerEnabled;
    private float cornerRadius;
    private float borderWidth;
    private int borderColor = Color.WHITE;

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public boolean isOval() {
        return oval;
    }

    public void setOval(boolean oval) {
        this.oval = oval;
        invalidate();
    }

    public void setCornerEnabled(boolean enabled) {
        this.cornerEnabled = enabled;
        invalidate();
    }

    public boolean isCornerEnabled() {
        return cornerEnabled;
    }

    /**
     * @param radius in pixels
     */
    public void setCornerRadius(float radius) {
        this.cornerRadius = radius;
        invalidate();
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    /**
     * @param width in pixels
     */
    public void setBorderWidth(float width) {
        this.borderWidth = width;
        invalidate();
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
        invalidate();
    }

    public int getBorderColor() {
        return borderColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean rounded = oval || (cornerEnabled && cornerRadius > 0);
        if (!rounded) {
            super.onDraw(canvas);
            drawBorder(canvas, false);
            return;
        }
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        if (oval) {
            clipPath.addOval(bounds, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        }
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        drawBorder(canvas, true);
    }

    private void drawBorder(Canvas canvas, boolean rounded) {
        if (borderWidth <= 0) {
            return;
        }
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        float inset = borderWidth / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        if (rounded && oval) {
            canvas.drawOval(bounds, borderPaint);
        } else if (rounded) {
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, borderPaint);
        } else {
            canvas.drawRect(bounds, borderPaint);
        }
    }
}
