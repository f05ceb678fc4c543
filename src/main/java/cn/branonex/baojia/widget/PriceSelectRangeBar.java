/*
 * Draws a horizontal two-thumb range selector over an integer range and lets the user drag either
 * end, or tap the bar to snap to a ten-wide window. The selection is kept as two fractions of the
 * track, normalizedMin at or below normalizedMax, both within 0 to 1. Every read converts these to
 * integers through minValue and rangeMax, which holds the configured maximum plus one.
 * onTouchEvent decides which thumb is held, moveThumb moves it and pushes the other to keep a gap
 * of 2, and onDraw paints the track, highlight, thumbs and optional labels from the same
 * fractions. The show listener hears every move and release; the data listener hears only
 * releases.
 */
package cn.branonex.baojia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import cn.branonex.baojia.R;

import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.Logger;

/**
 * 范围滑动框
 */

public class PriceSelectRangeBar extends ImageView {

    private OnPriceChangedListener showListener; // 供页面展示使用的监听器
    private OnPriceChangedListener dataListener; // 供页面数据使用的监听器

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int textSize;
    private int spacing;
    /**
     * This is the horizontal inset of the track ends from the view edges. It stays 0 until the
     * first onDraw sets it to thumbRadius + 8 px, so conversions before the first draw use no
     * inset.
     */
    private float padding;
    /**
     * Only the top and bottom set in init matter, giving a 2dp-tall strip centred at y =
     * thumbRadius; left and right are rewritten on every draw.
     */
    private RectF barRect;
    private int labelOffset;
    private int thumbRadius;
    /**
     * This holds the configured maximum plus one; a maximum of 100 is stored as 101, so a max
     * thumb at the far right reads back as 101.
     */
    private int rangeMax;
    private int minValue; // 最小值
    private int absoluteMax; // 实际最大值，判定如果实际最大值大于选择最大值 设置 右端点文字提示为 max+
    private int absoluteMin; // 实际最小值
    /**
     * Both are fractions of the track from 0 to 1, and the setters keep normalizedMin no greater
     * than normalizedMax.
     */
    private double normalizedMax;
    private double normalizedMin;
    /**
     * This is the thumb grabbed by the current gesture, cleared on release.
     */
    private Thumb pressedThumb = null;

    private int activePointerId = INVALID_POINTER_ID;
    private boolean isDragging;
    private float lastTouchX;
    /**
     * This is the value activePointerId holds before any touch.
     */
    private static final int INVALID_POINTER_ID = 255;
    /**
     * This is the distance in pixels a pointer must travel before a gesture that is not yet
     * dragging starts a drag.
     */
    private int touchSlop;
    private float prevTouchX;

    private boolean showTick; // 是否显示刻度

    private static final int inactiveColor = Color.parseColor("#d9d9d9");
    private static final int activeColor = Color.parseColor("#3aaffd");

    public PriceSelectRangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // 读取相关配置
        if (null == attrs) {
            setDefaults();
        } else {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Clbaojia_RangeSeekBar, 0, 0);
            // The XML maximum is stored plus one, the same way setRange does it.
            rangeMax = a.getInt(R.styleable.Clbaojia_RangeSeekBar_maxValue, 100) + 1;
            minValue = a.getInt(R.styleable.Clbaojia_RangeSeekBar_minValue, 0);
            // Ticks default to hidden when attributes are given, but setDefaults turns them on.
            showTick = a.getBoolean(R.styleable.Clbaojia_RangeSeekBar_showTick, false);
            a.recycle();
        }

        // 初始化最大最小值的占比
        setNormalizedMaxValue(1d);
        setNormalizedMinValue(0d);

        DensityUtils.dp2px(8);
        textSize = DensityUtils.dp2px(14);

        spacing = DensityUtils.dp2px(8);

        thumbRadius = DensityUtils.dp2px(10);
        float barHeight = DensityUtils.dp2px(2);
        // This is the distance from the track's bottom to the label baseline: 14dp of text + 8dp +
        // 8dp of spacing = 30dp.
        labelOffset = textSize + DensityUtils.dp2px(8) + spacing;
        barRect = new RectF(padding,
                thumbRadius - barHeight / 2,
                getWidth() - padding,
                thumbRadius + barHeight / 2);
        setFocusable(true);
        setFocusableInTouchMode(true);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    private void startDrag() {
        isDragging = true;
    }

    private void stopDrag() {
        isDragging = false;
    }

    private void setDefaults() {
        rangeMax = 100 + 1;
        minValue = 0;
        showTick = true;
    }

    /**
     * Stores max + 1 and min without touching the fractions, so the same thumb positions read as
     * new values. For example, a max thumb at the far right reads 51 after setRange(50, 0). No
     * redraw is requested here.
     */
    public void setRange(int max, int min) {
        if (max < min) {
            Logger.log("max must greater than or equal to min, ignore!");
            return;
        }
        this.rangeMax = max + 1;
        this.minValue = min;
    }

    public int getAbsoluteMax() {
        return absoluteMax;
    }

    public int getAbsoluteMin() {
        return absoluteMin;
    }

    public int getMax() {
        return rangeMax;
    }

    /**
     * Returns the labelled maximum, which is rangeMax without the added one, or 0 when rangeMax is
     * 1 or less.
     */
    public int getMaxToShow() {
        return rangeMax > 1 ? rangeMax - 1 : 0;
    }

    public int getMin() {
        return minValue;
    }

    public int getSelectedMaxValue() {
        return normalizedToValue(normalizedMax);
    }

    public int getSelectedMinValue() {
        return normalizedToValue(normalizedMin);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制文本
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GRAY);
        paint.setAntiAlias(true);
        // padding is assigned here, and the touch conversions read the value set by the latest
        // draw.
        padding = thumbRadius + 8;
        if (showTick) {
            // 绘制最小值
            canvas.drawText(String.valueOf(minValue), padding, labelOffset + barRect.bottom, paint);
            //绘制最大值
            if (absoluteMax > rangeMax - 1) {
                // When the real maximum exceeds the labelled one, the label gains a "+" and is
                // centred half its width from the right edge, so the text ends flush with the
                // edge.
                float length = paint.measureText(String.valueOf(rangeMax - 1) + "+");
                canvas.drawText(String.valueOf(rangeMax - 1) + "+", getWidth() - length * 0.5f
                        , labelOffset + barRect.bottom, paint);
            } else {
                canvas.drawText(String.valueOf(rangeMax - 1), getWidth() - padding
                        , labelOffset + barRect.bottom, paint);
            }
            // 绘制中间刻度
            float block = getWidth() / 11;
            // block is the integer width divided by 11, and nine labels sit at padding + block ×
            // i. Each label steps by round(span / 10); a 0..100 range has a span of 101, which
            // gives a step of 10 and labels 10 to 90.
            for (int i = 1; i < 10; i++) {
                int value = minValue + i * Math.round(1f * (rangeMax - minValue) / 10);
                canvas.drawText(String.valueOf(value)
                        , padding + block * i, labelOffset + barRect.bottom, paint);
            }
        }
        // 画到两端的全部背景
        paint.setColor(inactiveColor);
        // The grey track is painted across the full width first and the selected stretch in blue
        // over it; the same blue paint then draws both thumbs as circles centred on the track.
        barRect.left = padding;
        barRect.right = getWidth() - padding;
        canvas.drawRect(barRect, paint);
        // 重绘中间被选中的区域
        barRect.left = normalizedToScreen(normalizedMin);
        barRect.right = normalizedToScreen(normalizedMax);
        paint.setColor(activeColor);
        canvas.drawRect(barRect, paint);
        // 绘制最大最小值的圆
        canvas.drawCircle(normalizedToScreen(normalizedMax), thumbRadius, thumbRadius, paint);
        canvas.drawCircle(normalizedToScreen(normalizedMin), thumbRadius, thumbRadius, paint);
    }

    @Override
    synchronized protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The width is 200 px when the parent gives no constraint. The height is two thumb radii
        // plus 30dp for labels, and a constrained height can only shrink it, so an exact 100dp
        // spec still yields 50dp.
        int width = 200;
        if (MeasureSpec.UNSPECIFIED != MeasureSpec.getMode(widthMeasureSpec)) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        int height = thumbRadius * 2 + DensityUtils.dp2px(30);
        if (MeasureSpec.UNSPECIFIED != MeasureSpec.getMode(heightMeasureSpec)) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);

    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The state is cast to the Bundle built by onSaveInstanceState. Only the fractions come
        // back, so they map to different values if the range has changed since.
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("SUPER"));
        normalizedMax = bundle.getDouble("MAX");
        normalizedMin = bundle.getDouble("MIN");
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The parent's state is wrapped under "SUPER" next to the two fractions.
        Bundle bundle = new Bundle();
        bundle.putParcelable("SUPER", super.onSaveInstanceState());
        bundle.putDouble("MAX", normalizedMax);
        bundle.putDouble("MIN", normalizedMin);
        return bundle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar reports the touch as unhandled, so it can fall through to other views.
        if (!isEnabled())
            return false;
        int pointerIndex;
        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // The newest pointer becomes the active one, and its x drives the thumb.
                activePointerId = event.getPointerId(event.getPointerCount() - 1);
                pointerIndex = event.findPointerIndex(activePointerId);
                lastTouchX = event.getX(pointerIndex);
                prevTouchX = event.getX(pointerIndex);
                // Touches away from both thumbs yield BOTH, which moveThumb ignores; such gestures
                // are resolved on release instead.
                pressedThumb = getPressedThumb(lastTouchX);
                if (pressedThumb == null)
                    return super.onTouchEvent(event);
                setPressed(true);
                invalidate();
                startDrag();
                moveThumb(event);
                // This keeps a scrolling parent from taking the gesture while a thumb is held.
                disallowParentIntercept();
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != null) {
                    if (isDragging) {
                        moveThumb(event);
                    } else {
                        pointerIndex = event.findPointerIndex(activePointerId);
                        final float x = event.getX(pointerIndex);
                        // Outside a drag, movement must exceed the touch slop before dragging
                        // starts.
                        if (Math.abs(x - lastTouchX) > touchSlop) {
                            setPressed(true);
                            invalidate();
                            startDrag();
                            moveThumb(event);
                            disallowParentIntercept();
                        }
                    }
                    // The show listener is updated on every move, while the data listener waits
                    // for ACTION_UP.
                    if (null != showListener) {
                        showListener.onValuesChanged(this, getSelectedMaxValue(), getSelectedMinValue());
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    moveThumb(event);

                    // 未按在滑块上时，以抬起位置为中心选取一个宽度为10的区间
                    if (pressedThumb == Thumb.BOTH) {
                        // The release x is read from the newest pointer and converted to a value
                        // on the range.
                        pointerIndex = event.findPointerIndex(activePointerId = event.getPointerId(event.getPointerCount() - 1));
                        final float x = event.getX(pointerIndex);
                        int middleValue = (normalizedToValue(screenToNormalized(x)));
                        // The value is rounded down to a multiple of 5, and multiples of 10 drop
                        // to the odd multiple of 5 below, so the window is always 10k to 10k + 10.
                        // For example, 47 gives 45 and a window of 40..50, 50 gives 45 and 40..50,
                        // and 58 gives 55 and 50..60.
                        middleValue = (middleValue / 5) * 5;
                        if (middleValue % 10 == 0) {
                            middleValue = middleValue - 5;
                        }
                        // Small values are raised to 5; for example, 3 becomes 0, then -5, then 5,
                        // giving 0..10.
                        if (middleValue < 5) {
                            middleValue = 5;
                        }
                        // Each setter clamps against the other fraction, so order matters. Moving
                        // the window up sets max first, or min would be capped by the old max;
                        // moving down sets min first for the mirror reason.
                        if (middleValue > getSelectedMaxValue()) {
                            setSelectedMaxValue(middleValue + 5);
                            setSelectedMinValue(middleValue - 5);
                        } else {
                            setSelectedMinValue(middleValue - 5);
                            setSelectedMaxValue(middleValue + 5);
                        }
                    }
                    stopDrag();
                    setPressed(false);
                } else {
                    // A release without a drag still moves the held thumb once to the release
                    // point.
                    startDrag();
                    moveThumb(event);
                    stopDrag();
                }
                // After every release the thumb is dropped, and both listeners then hear the final
                // values.
                pressedThumb = null;
                invalidate();
                if (null != showListener) {
                    showListener.onValuesChanged(this, getSelectedMaxValue(), getSelectedMinValue());
                }
                if (null != dataListener) {
                    dataListener.onValuesChanged(this, getSelectedMaxValue(), getSelectedMinValue());
                }
                break;
            // A newly added pointer takes over as the active one.
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = event.getPointerCount() - 1;
                lastTouchX = event.getX(index);
                activePointerId = event.getPointerId(index);
                invalidate();
            }
            break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(event);
                invalidate();
                break;
            // A cancelled gesture ends the drag without notifying either listener.
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    stopDrag();
                    setPressed(false);
                }
                invalidate();
                break;
        }
        return true;
    }

    public void setNormalizedMaxValue(double value) {
        // The value is clamped to 0..1 and to at least normalizedMin; for example, with min at
        // 0.4, a request for 0.3 gives 0.4.
        normalizedMax = Math.max(0d, Math.min(1d, Math.max(value, normalizedMin)));
        invalidate();
    }

    public void setNormalizedMinValue(double value) {
        // This mirrors the max setter: the value is kept at most normalizedMax and never below 0.
        normalizedMin = Math.max(0d, Math.min(1d, Math.min(value, normalizedMax)));
        invalidate();
    }

    public void setOnPriceChangedListenerForData(OnPriceChangedListener listener) {
        this.dataListener = listener;
    }

    public void setOnPriceChangedListenerForShow(OnPriceChangedListener listener) {
        this.showListener = listener;
    }

    public void setSelectedMaxValue(final int value) {
        // A zero span gives no scale, so the thumb goes to the track end instead.
        if (rangeMax - minValue == 0) {
            setNormalizedMaxValue(1d);
        } else {
            setNormalizedMaxValue(valueToNormalized(value));
        }
    }

    public void setSelectedMinValue(final int value) {
        if (rangeMax - minValue == 0) {
            setNormalizedMinValue(0d);
        } else {
            setNormalizedMinValue(valueToNormalized(value));
        }
    }

    private int normalizedToValue(double normalized) {
        // The fraction is mapped to a value, rounded to two decimals, then truncated; for example,
        // 37.996 becomes 38, but 37.5 becomes 37.
        double v = minValue + normalized * (rangeMax - minValue);
        return (int) (Math.round(v * 100) / 100d);
    }

    private void disallowParentIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void moveThumb(MotionEvent event) {
        final int pointerIndex = event.findPointerIndex(activePointerId);
        final float x = event.getX(pointerIndex);
        boolean isMovingForward;
        // isMovingForward is true when x has decreased since the last event, meaning the pointer
        // is moving left.
        if ((x - prevTouchX) < 0) {
            isMovingForward = true;
        } else {
            isMovingForward = false;
        }
        prevTouchX = x;

        // The guards compare x with the track's right end (value rangeMax) and with the position
        // of value 2, and the setters then keep min at or below max.
        if (Thumb.MIN.equals(pressedThumb) && x <= normalizedToScreen(valueToNormalized(rangeMax))) {
            setNormalizedMinValue(screenToNormalized(x));
        } else if (Thumb.MAX.equals(pressedThumb) && (x >= normalizedToScreen(valueToNormalized(2)))) {
            setNormalizedMaxValue(screenToNormalized(x));
        }
        // Dragging min rightward into max pushes max along to keep a gap of 2. For example, with
        // max at 30 and min dragged to 29, the gap is 1, so max becomes 31. The max thumb pushes
        // min leftward the same way.
        if (Thumb.MIN.equals(pressedThumb) && (!isMovingForward)) {
            if ((getSelectedMaxValue() - normalizedToValue(screenToNormalized(x))) < 2) {
                setSelectedMaxValue(getSelectedMinValue() + 2);
            }
        } else if (Thumb.MAX.equals(pressedThumb) && (isMovingForward)) {
            if ((normalizedToValue(screenToNormalized(x)) - getSelectedMinValue()) < 2) {
                setSelectedMinValue(getSelectedMaxValue() - 2);
            }
        }
    }

    /**
     * absoluteMax only decides whether the maximum label gets a "+", and absoluteMin is kept for
     * its getter.
     */
    public void setAbsoluteRange(int max, int min) {
        if (max < min) {
            Logger.log("max must greater than or equal to min, ignore!");
            return;
        }
        this.absoluteMax = max;
        this.absoluteMin = min;
    }

    /**
     * A touch counts as close to a thumb within thumbRadius + 20 px of its centre.
     */
    private Thumb getPressedThumb(float touchX) {
        final boolean minThumbPressed = isCloseTo(touchX, normalizedMin);
        final boolean maxThumbPressed = isCloseTo(touchX, normalizedMax);
        // When both thumbs are in reach, a touch in the right half takes MIN and one in the left
        // half takes MAX. This way, a stack at either end can be pulled away toward the open side.
        if (minThumbPressed && maxThumbPressed) {
            return (touchX / getWidth() > 0.5f) ? Thumb.MIN : Thumb.MAX;
        } else if (maxThumbPressed) {
            return Thumb.MAX;
        } else if (minThumbPressed) {
            return Thumb.MIN;
        } else {
            return Thumb.BOTH;
        }
    }

    public void reset() {
        this.setNormalizedMaxValue(1d);
        this.setNormalizedMinValue(0d);
    }

    /**
     * This is the inverse of normalizedToValue without rounding; for example, 50 in a 0..101 span
     * gives about 0.495. A zero span returns 0.
     */
    private double valueToNormalized(int value) {
        if (rangeMax - minValue == 0d) {
            return 0d;
        }
        return (value - minValue) / (double) (rangeMax - minValue);
    }

    private void onSecondaryPointerUp(final MotionEvent ev) {
        // The index of the lifting pointer is packed into the action bits.
        final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = ev.getPointerId(pointerIndex);
        // If the active pointer lifted, the other of the first two pointers takes over.
        if (pointerId == activePointerId) {
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastTouchX = ev.getX(newPointerIndex);
            activePointerId = ev.getPointerId(newPointerIndex);
        }
    }

    private boolean isCloseTo(float screenPoint, double normalizedThumbValue) {
        float thumbPos = normalizedToScreen(normalizedThumbValue);
        return Math.abs(screenPoint - thumbPos) <= thumbRadius + 20;
    }

    private float normalizedToScreen(double normalizedVal) {
        // For example, with width 1000 and padding 48, a fraction of 0.5 maps to 48 + 0.5 × 904 =
        // 500.
        return (float) (padding + normalizedVal * (getWidth() - 2 * padding));
    }

    private double screenToNormalized(float screenVal) {

        float width = getWidth();
        // This also covers width 0 before layout, when padding is still 0.
        if (width <= 2 * padding) {
            // prevent division by zero, simply return 0.
            return 0d;
        } else {
            // The result is clamped to 0..1, so touches past either end pin the thumb there. For
            // example, x = 524 on the 1000-wide bar gives (524 − 48) / 904 ≈ 0.527.
            double result = (screenVal - padding) / (width - 2 * padding);
            return Math.min(1d, Math.max(0d, result));
        }
    }

    public void setStep(int step) {
        if (step < 1) {
            Logger.log("step must greater than 1!");
        }
    }

    /**
     * 价格区间变化监听
     */
    public interface OnPriceChangedListener {
        /**
         * The values arrive as integers, max first, then min.
         */
        void onValuesChanged(PriceSelectRangeBar bar, int max, int min);
    }

    private enum Thumb {
        /**
         * BOTH marks a touch that landed on neither thumb.
         */
        MAX, MIN, BOTH;
    }
}
