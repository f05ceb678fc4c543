/*
 * Draws a focus frame: a stroked rectangle just inside the view's edges, with a short inward tick
 * at the middle of each side. All of it is one path, rebuilt on every draw. The line colour comes
 * from an XML attribute and can be changed with setColor.
 */
package com.branonex.libries.topic.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.branonex.libries.send.R;

/**
 * 视频聚焦效果
 *
 */
public class VideoFocusView extends View {
    Paint focusPaint = new Paint();
    Path focusPath = new Path();
    float cornerLength = 5f;

    public VideoFocusView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VideoFocusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FocusView, defStyleAttr, 0);
        int lineColor = array.getColor(R.styleable.FocusView_line_color, Color.parseColor("#66f9cf"));
        array.recycle();

        focusPaint.setColor(lineColor);
        focusPaint.setAntiAlias(true);
        focusPaint.setStyle(Paint.Style.STROKE);
        focusPaint.setStrokeWidth(2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Tick length is a fifth of the width, used for the vertical and the horizontal ticks
        // alike, so a 100px wide view gets 20px ticks.
        cornerLength = getWidth() / 10.0f * 2;
        focusPath.reset();
        // The top edge sits 1px in, while the other edges sit 2px in.
        focusPath.moveTo(2, 1);
        focusPath.lineTo(getWidth() / 2, 1);
        focusPath.lineTo(getWidth() / 2, cornerLength + 2);
        // After each tick, moveTo jumps back to the side's midpoint so the outline continues from
        // there without retracing the tick.
        focusPath.moveTo(getWidth() / 2, 1);

        focusPath.lineTo(getWidth() - 2, 1);
        focusPath.lineTo(getWidth() - 2, getHeight() / 2);
        focusPath.lineTo(getWidth() - cornerLength - 2, getHeight() / 2);
        focusPath.moveTo(getWidth() - 2, getHeight() / 2);

        focusPath.lineTo(getWidth() - 2, getHeight() - 2);
        focusPath.lineTo(getWidth() / 2, getHeight() - 2);
        focusPath.lineTo(getWidth() / 2, getHeight() - cornerLength - 2);
        focusPath.moveTo(getWidth() / 2, getHeight() - 2);

        focusPath.lineTo(2, getHeight() - 2);
        focusPath.lineTo(2, getHeight() / 2);
        focusPath.lineTo(cornerLength + 2, getHeight() / 2);
        focusPath.moveTo(2, getHeight() / 2);

        focusPath.lineTo(2, 1);
        focusPath.close();
        canvas.drawPath(focusPath, focusPaint);
    }

    public void setColor(int color) {
        focusPaint.setColor(color);
        invalidate();
    }
}
