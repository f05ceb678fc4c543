/*
 * Draws transcoding progress as a thin outer ring with a filled pie wedge inside it. The wedge
 * grows clockwise from twelve o'clock in proportion to progress over max. Colours, padding, max
 * and progress come from XML attributes and can be changed later through setMax and setProgress,
 * each of which triggers a redraw.
 */
package com.branonex.libries.topic.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.dratetia.support.clutils.util.DensityUtils;
import com.branonex.libries.send.R;

/**
 * 转码进度
 */
public class TransVideoProgress extends View {


    private int lineColor;
    private int circleColor;
    private float circlePadding;

    private int maxProgress;
    private int progress;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF bounds = new RectF();

    public TransVideoProgress(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TransVideoProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TransVideoProgress, defStyleAttr, 0);
        lineColor = typedArray.getColor(R.styleable.TransVideoProgress_c_line_color, Color.argb(127, 255, 255, 255));
        circleColor = typedArray.getColor(R.styleable.TransVideoProgress_circle_color, Color.argb(127, 255, 255, 255));
        // The default gap between ring and pie is 5dp. Max and progress both default to 100, so
        // the pie starts full.
        circlePadding = typedArray.getDimension(R.styleable.TransVideoProgress_circle_padding, DensityUtils.dp2px(5.0F));
        maxProgress = typedArray.getInteger(R.styleable.TransVideoProgress_c_max, 100);
        progress = typedArray.getInteger(R.styleable.TransVideoProgress_c_progress, 100);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f);
        // The 2px inset keeps the 2px stroke, which is centred on the oval's edge, inside the
        // view.
        bounds.set(2, 2, getWidth() - 2, getHeight() - 2);
        canvas.drawArc(bounds, 0, 360, false, paint);
        paint.setColor(circleColor);
        paint.setStyle(Paint.Style.FILL);
        bounds.set(2 + circlePadding, 2 + circlePadding, getWidth() - circlePadding - 2, getHeight() - circlePadding - 2);
        // Example: progress 25 of max 100 gives 25 * 360 / 100 = 90 degrees. Max must be non-zero,
        // and nothing clamps progress, so values above max sweep past a full circle.
        float sweepAngle = progress * 360f / maxProgress;
        canvas.drawArc(bounds, -90, sweepAngle, true, paint);
    }

    public void setMax(int max) {
        maxProgress = max;
        invalidate();
    }

    public void setProgress(int progress) {
        Log.d("TransVideoProgress", "setProgress: " + progress);
        this.progress = progress;
        invalidate();
    }
}
