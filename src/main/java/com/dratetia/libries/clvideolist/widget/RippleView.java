/*
 * Draws concentric circles that grow outward from the view's centre, endlessly. onDraw hands off
 * to drawRipples, which on each frame draws every Ripple in the list, drops those whose radius has
 * passed half the measured width, and grows the rest by speed pixels. It appends a fresh ripple
 * once the newest has moved density pixels out, then calls invalidate so the next frame follows.
 * The centre and the removal bound come from the size set in onMeasure, which is 120dp on any axis
 * not given an exact size.
 */
package com.dratetia.libries.clvideolist.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dratetia.libries.clvideolist.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 波纹View
 */
public class RippleView extends View {

    private Paint paint;
    // 颜色值
    private int color;
    // 波纹扩散速度
    private int speed;
    // 扩散密度
    private int density;
    // 是否要进行内部填充
    private boolean fill;
    // 是否需要扩散alpha处理(透明度)
    private boolean alphaEnabled;

    private Context context;
    /**
     * Ordered oldest first, because new ripples are only appended at the end; the spawn check in
     * drawRipples reads only the last, newest element.
     */
    private List<Ripple> ripples;
    private float measuredWidth;
    private float measuredHeight;

    public RippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Defaults when an attribute is absent: blue, growth of 1 pixel per frame, and 10dp
        // between successive rings.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.mRippleView);
        color = typedArray.getColor(R.styleable.mRippleView_cColor, Color.BLUE);
        speed = typedArray.getInt(R.styleable.mRippleView_cSpeed, 1);
        density = typedArray.getInt(R.styleable.mRippleView_cDensity, 10);
        fill = typedArray.getBoolean(R.styleable.mRippleView_cIsFill, false);
        alphaEnabled = typedArray.getBoolean(R.styleable.mRippleView_cIsAlpha, false);
        typedArray.recycle();

        setupPaint();
    }

    /**
     * 绘制一个波纹类
     * <p>
     * 通过不断改变半径的大小特性，产生波纹的效果
     */
    class Ripple {
        // 大小
        int radius;
        // 透明度
        int alpha;

        Ripple(int radius, int alpha) {
            this.radius = radius;
            this.alpha = alpha;
        }
    }

    /**
     * Reads color and fill, so it has to run after the constructor has loaded the attributes.
     */
    private void setupPaint() {

        context = getContext();

        paint = new Paint();
        paint.setColor(color);
        paint.setStrokeWidth(dp2px(context, 1));
        if (fill) {
            paint.setStyle(Paint.Style.FILL);
        } else {
            paint.setStyle(Paint.Style.STROKE);
        }
        // 线帽,线的头部，使得线显示为圆头的
        paint.setStrokeCap(Paint.Cap.ROUND);
        // 抗锯齿
        paint.setAntiAlias(true);

        ripples = new ArrayList<>();

        // 初始化一个波纹类
        Ripple ripple = new Ripple(0, 255);
        // One opaque ring at radius 0 is seeded so the first frame already has something to grow.
        ripples.add(ripple);

        // From here on density is in pixels, matching the radius values it is compared with in
        // drawRipples.
        density = dp2px(context, density);

        // 设置背景
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制波纹背景

        drawRipples(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 精确尺寸时使用给定大小，否则默认 120dp

        int newWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int newWidthSize = MeasureSpec.getSize(widthMeasureSpec);

        int newHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int newHeightSize = MeasureSpec.getSize(heightMeasureSpec);

        // AT_MOST and UNSPECIFIED are both treated as no size given and get 120dp.
        if (newWidthMode == MeasureSpec.EXACTLY) {
            measuredWidth = newWidthSize;
        } else {
            measuredWidth = dp2px(context, 120);
        }

        if (newHeightMode == MeasureSpec.EXACTLY) {
            measuredHeight = newHeightSize;
        } else {
            measuredHeight = dp2px(context, 120);
        }

        setMeasuredDimension((int) measuredWidth, (int) measuredHeight);

    }

    private void drawRipples(Canvas canvas) {

        // 保存画布状态
        canvas.save();

        // After a removal, index is stepped back so the element that slides into the freed slot is
        // not skipped.
        for (int index = 0; index < ripples.size(); index++) {
            Ripple ripple = ripples.get(index);
            paint.setAlpha(ripple.alpha);
            // The circle is drawn inset from the ripple's radius by the 1dp stroke width.
            canvas.drawCircle(measuredWidth / 2, measuredHeight / 2, ripple.radius - paint.getStrokeWidth(), paint);

            // 判断绘制的圆半径
            if (ripple.radius > measuredWidth / 2) {
                // 如果波纹的圆半径的大小大于宽度的一半时，超出的部分就不需要显示了
                ripples.remove(index--);
            } else {
                // Alpha falls linearly with radius and is set before the radius grows: with a
                // 240px width, half is 120, so a radius of 60 gives 255 - 60 * 2.125 = 127.5, cast
                // to 127.
                if (alphaEnabled) {
                    // 将圆半径映射到 0-255之间
                    ripple.alpha = (int) (255.0 - ripple.radius * (255.0 / (measuredWidth / 2)));
                }
                // 圆半径的逐渐增大形成波纹的效果
                ripple.radius += speed;
            }
        }

        // 当链表上存在波纹时
        if (ripples.size() > 0) {
            // With density 20px and speed 1, a new ring starts once the newest reaches 21px, about
            // every 21 frames, so rings end up roughly 21px apart.
            if (ripples.get(ripples.size() - 1).radius > density) {
                // 当波纹由内到外扩张时，到达一定阈值时，继续扩张波纹。
                Ripple ripple = new Ripple(0, 255);
                ripples.add(ripple);
            }
        }

        // 重绘以持续波纹效果
        invalidate();

        // 恢复画布状态
        canvas.restore();
    }

    /**
     * The 0.5 rounds to the nearest pixel: 3dp at scale 1.5 is 4.5, plus 0.5 gives 5.0, cast to 5.
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
