/*
 * Image view that can draw a filled circle behind its image, with a radius that pulses with
 * recording volume. onMeasure sets the base radius to half the width minus 30dp. startRing and
 * stopRing switch the circle on and off. animateToVolume animates tempRadius towards the base
 * radius plus an amount that depends on volume.
 */
package com.branonex.libries.topic.widget;

import android.animation.IntEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.AppCompatImageView;

import com.dratetia.support.clutils.util.DensityUtils;
import com.branonex.libries.send.R;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class VoiceBgView extends AppCompatImageView {
    private int measuredWidth;
    private int maxRadiusDelta = 30;
    private Paint circlePaint;
    private Drawable deleteIcon;

    /**
     * 初始圆环半径
     */
    private int radius;
    /**
     * The radius actually drawn. ObjectAnimator reaches it by the property name tempRadius through
     * setTempRadius and getTempRadius, so renaming them breaks the animation.
     */
    private int tempRadius;
    private boolean isDrawingRing;

    public VoiceBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);

    }

    private void initPaint(Context context) {
        circlePaint = new Paint();
        circlePaint.setColor(0xffbdedef);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setAntiAlias(true);
        deleteIcon = getResources().getDrawable(R.drawable.cs_delete_voice_s);
        maxRadiusDelta = DensityUtils.dp2px(30.0F);
    }

    public void startRing() {
        isDrawingRing = true;
        tempRadius = radius;
        invalidate();
    }

    public int getRadius() {
        return radius;
    }

    public int getTempRadius() {
        return tempRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isDrawingRing) {
            // Drawn before super.onDraw so the image stays on top of the circle.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, tempRadius, circlePaint);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        // Recomputed on every measure, overwriting any value given to setRadius.
        radius = measuredWidth / 2 - DensityUtils.dp2px(30.0F);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void setTempRadius(int tempRadius) {
        this.tempRadius = tempRadius;
        Log.v("tempRadius", "" + tempRadius);
        invalidate();
    }

    public void stopRing() {
        isDrawingRing = false;
        invalidate();
    }

    ObjectAnimator radiusAnimator;

    public void animateToVolume(int volume) {
        // Calls that arrive while an animation is running are dropped rather than queued.
        if (radiusAnimator != null && radiusAnimator.isRunning()) {
            return;
        }
        // 半径增量不超过 maxRadiusDelta
        int radiusDelta = volume * DensityUtils.dp2px(4.0F);
        radiusDelta = radiusDelta > maxRadiusDelta ? maxRadiusDelta : radiusDelta;
        radiusAnimator = ObjectAnimator.ofObject(this, "tempRadius", new IntEvaluator(), radius + radiusDelta);
        radiusAnimator.setDuration(100).start();
    }
}
