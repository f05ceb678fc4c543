/*
 * View that strokes an oval ring filling its bounds, painted with a vertical linear gradient from
 * startColor at the top to endColor at the bottom. The constructor reads the colors and stroke
 * width from XML attributes. onMeasure sets the size, and onDraw rebuilds the paint, bounds and
 * shader from that size on every draw.
 */
package com.branonex.libries.topic.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.branonex.libries.send.R;

public class GradientCircleView extends View {
    private float strokeWidth;
    private int[] colors;
    private Paint paint = new Paint();
    private RectF rectF;
    private int w;
    private int h;

    public GradientCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GradientCircleView, defStyleAttr, 0);
        colors = new int[2];
        colors[0] = a.getColor(R.styleable.GradientCircleView_startColor, 0xFF000000);
        // Both colors default to opaque black, so without attributes the ring is solid black.
        colors[1] = a.getColor(R.styleable.GradientCircleView_endColor, 0xFF000000);

        // The stroke width defaults to 3 dp.
        strokeWidth = a.getDimension(R.styleable.GradientCircleView_width, dpToPx(3));

        a.recycle();
    }

    /**
     * 将dp转化为px
     */
    private int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds to nearest by adding 0.5 away from zero; at density 3.0, 3 dp gives 9.5,
        // truncated to 9.
        return (int) (dp * density + ((dp >= 0) ? 1 : -1) * 0.5f);
    }

    private void preparePaint() {
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The shader set below supplies the visible colors; this opaque color keeps the paint at
        // full alpha.
        paint.setColor(0xFF000000);

        // Inset by half the stroke so the stroke, centered on the path, stays inside the view; a
        // width of 100 with a stroke of 6 gives left 3 and right 97.
        rectF = new RectF(strokeWidth / 2, strokeWidth / 2,w - strokeWidth / 2,h - strokeWidth / 2);

        // The gradient spans y from 0 to the view height and is mirrored beyond it.
        Shader mShader = new LinearGradient(0, 0, 0, h,colors,null, Shader.TileMode.MIRROR);

        paint.setShader(mShader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        preparePaint();

        canvas.drawArc(rectF, 0, 360, false, paint);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // Exact and at-most specs both take the full offered width, so wrap_content fills the
        // available width; an unspecified spec gives 0.
        if (widthSpecMode == MeasureSpec.EXACTLY || widthSpecMode == MeasureSpec.AT_MOST) {
            w = widthSpecSize;
        } else {
            w = 0;
        }

        // Height is 15 dp unless the spec is exact.
        if (heightSpecMode == MeasureSpec.AT_MOST || heightSpecMode == MeasureSpec.UNSPECIFIED) {// wrap_content
            h = dpToPx(15);//需要设定一个默认高度
        } else {// fill_parent 或 精确值
            h = heightSpecSize;
        }
        setMeasuredDimension(w, h);
    }
}
