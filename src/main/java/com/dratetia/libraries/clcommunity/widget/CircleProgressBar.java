/*
 * Draws a ring-shaped progress indicator: a full circle in the track colour, then a clockwise arc
 * in the progress colour on top, both starting at twelve o'clock. Colour, progress and max come
 * from the clcom_TextProgressBar style attributes at construction. The setters change them later
 * and each one triggers a redraw. onDraw reads every field fresh on each pass, so no other state
 * needs updating.
 */
package com.dratetia.libraries.clcommunity.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.RestrictTo;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.support.clutils.util.DensityUtils;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class CircleProgressBar extends View {

    private RectF arcBounds = new RectF();

    private Paint paint;
    private float progressWidth;
    private float trackWidth;

    private int max;
    private int progress;

    private int progressColor;
    private int trackColor;

    public CircleProgressBar(Context context, AttributeSet attr) {
        this(context, attr, -1);
    }

    public CircleProgressBar(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attr, R.styleable.clcom_TextProgressBar, defStyleAttr, 0);
        progressColor = a.getColor(R.styleable.clcom_TextProgressBar_progressColor, -1);
        progress = a.getInteger(R.styleable.clcom_TextProgressBar_progress, 0);
        max = a.getInteger(R.styleable.clcom_TextProgressBar_max, 100);
        a.recycle();

        // Outside edit mode the track colour comes from the divider colour resource. In the layout
        // preview it keeps the int default 0, which draws a fully transparent track.
        if (!isInEditMode()) {
            trackColor = getResources().getColor(R.color.clcom_divider);
        }

        initPaint();
    }

    private void initPaint() {
        // Stroke widths are fixed in dp rather than read from attributes. The progress stroke is
        // the wider one, so it sets the inset used for both circles.
        progressWidth = DensityUtils.dp2px(3.0f);
        trackWidth = DensityUtils.dp2px(2.0f);
        paint = new Paint();
        paint.setColor(progressColor);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(progressWidth);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The stroke is centred on the oval edge, so insetting by half the progress stroke keeps
        // it inside the view. For a 100 px view with a 3 px stroke, the oval spans 1.5 to 98.5.
        arcBounds.left = 0 + progressWidth / 2;
        arcBounds.top = 0 + progressWidth / 2;
        arcBounds.right = getMeasuredWidth() - progressWidth / 2;
        arcBounds.bottom = getMeasuredHeight() - progressWidth / 2;
        paint.setColor(trackColor);
        paint.setStrokeWidth(trackWidth);

        // 绘制灰圈
        canvas.drawArc(arcBounds, -90f, 360f, false, paint);

        arcBounds.left = 0 + progressWidth / 2;
        arcBounds.top = 0 + progressWidth / 2;
        arcBounds.right = getMeasuredWidth() - progressWidth / 2;
        arcBounds.bottom = getMeasuredHeight() - progressWidth / 2;
        paint.setColor(progressColor);
        paint.setStrokeWidth(progressWidth);

        // The sweep is the share of a full turn. For example, progress 25 of max 100 gives 90
        // degrees, a quarter ring ending at three o'clock.
        float sw = progress * 360f / max;
        // 绘制有等级的圈
        canvas.drawArc(arcBounds, -90f, sw, false, paint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }
}
