/*
 * Draws a loading ring: a faint full circle under a 140-degree white arc that turns once every
 * 1200 ms while running. The private constructor sets up both paints and the repeating animator,
 * and Builder, with a stroke width from DensityUtils.dp2px(6f), is how one is created. start() and
 * stop() flip the running flag and drive the animator, whose updates set rotation and invalidate;
 * draw() reads rotation inside the rectangle kept by onBoundsChange.
 */
package com.dratetia.libraries.clinfo.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.dratetia.support.clutils.util.DensityUtils;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class RingProgressDrawable extends Drawable implements Animatable {
    private static final Interpolator INTERPOLATOR = new LinearInterpolator();

    private boolean running;
    private float rotation = 0f;
    private float progress = 1f;

    private final float strokeWidth;
    private final Paint foregroundPaint;
    private final Paint backgroundPaint;

    private final RectF arcBounds = new RectF();

    private ValueAnimator animator;
    private final Interpolator interpolator = INTERPOLATOR;

    public static class Builder {
        private float strokeWidth;

        public Builder(Context context) {
            loadStrokeWidth(context);
        }

        private void loadStrokeWidth(Context context) {
            strokeWidth = DensityUtils.dp2px(6f);
        }

        public RingProgressDrawable build() {
            return new RingProgressDrawable(strokeWidth);
        }
    }

    private void setupAnimator() {
        // Each repeat restarts at 0 with a linear interpolator, so rotation rises evenly from 0 to
        // 360 and jumps back; at 600 ms the fraction is 0.5 and rotation is 180.
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setInterpolator(interpolator);
        animator.setDuration(1200);
        animator.addUpdateListener(
                animation -> setRotation(animation.getAnimatedFraction() * 360));
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
    }

    private void stopAnimator() {
        animator.cancel();
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // A stopped drawable draws nothing, not even the background circle.
        if (!isRunning()) {
            return;
        }

        float endTrim = 0f + 140.0F;
        // startAngle is rotation kept within [0, 360) and the sweep is a fixed 140 degrees, so at
        // rotation 180 the arc runs from 180 to 320 degrees.
        float startAngle = (rotation - 0f) % 360.0F;
        float sweepAngle = endTrim - 0f;

        if (this.progress < 1f) {
            float ratio = this.progress;
            float newSweepAngle = sweepAngle * ratio;
            startAngle = (startAngle + (sweepAngle - newSweepAngle)) % 360.0F;
            sweepAngle = newSweepAngle;
        }

        // The faint full circle is drawn first so the white arc paints over it.
        canvas.drawArc(arcBounds, 0, 360, false, backgroundPaint);
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, foregroundPaint);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isRunning() {
        return this.running;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Insets by half the stroke plus 0.5px so the stroke, centred on the arc path, stays
        // inside the bounds: with strokeWidth 18 and bounds 0 to 100, left is 9.5 and right is
        // 90.5.
        arcBounds.left = bounds.left + strokeWidth / 2f + .5f;
        arcBounds.right = bounds.right - strokeWidth / 2f - .5f;
        arcBounds.top = bounds.top + strokeWidth / 2f + .5f;
        arcBounds.bottom = bounds.bottom - strokeWidth / 2f - .5f;
    }

    @Override
    public void setAlpha(int alpha) {
        foregroundPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        foregroundPaint.setColorFilter(cf);
    }

    @Override
    public void start() {
        // Guarded by running, so repeated start() calls do not restart the animation.
        if (isRunning()) {
            return;
        }
        this.running = true;
        animator.start();
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (!isRunning()) {
            return;
        }
        // Clearing running before invalidateSelf makes the next draw empty, which hides the ring.
        this.running = false;
        stopAnimator();
        invalidateSelf();
    }

    private RingProgressDrawable(float strokeWidth) {
        this.strokeWidth = strokeWidth;

        this.foregroundPaint = new Paint();
        foregroundPaint.setAntiAlias(true);
        foregroundPaint.setStyle(Paint.Style.STROKE);
        foregroundPaint.setStrokeWidth(strokeWidth);
        foregroundPaint.setStrokeCap(Paint.Cap.ROUND);
        foregroundPaint.setColor(Color.WHITE);

        backgroundPaint = new Paint();
        backgroundPaint.setAlpha(100);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        // The background ring is 1px thinner than the arc.
        backgroundPaint.setStrokeWidth(strokeWidth - 1);
        backgroundPaint.setColor(0x7A000000);

        setupAnimator();
    }

}
