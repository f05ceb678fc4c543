/*
 * SurfaceView that passes every down and pointer-down event, unchanged, to its GestureListener and
 * detects a double tap from two downs close in space and time. Down events repeated with the same
 * type and event time skip tap detection. When two or more pointers are down, the tap position
 * comes from the second pointer. Every event still reaches the SurfaceView's own handling.
 */
package com.branonex.libries.topic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

public class GesturesSurfaceView extends SurfaceView {
    /**
     * lastEventTime and lastAction record the last down event seen, with -1 meaning none; downX
     * and downY hold a pending first tap, with 0,0 meaning none.
     */
    long lastTapTime = 0;
    long lastEventTime = -1;
    int lastAction = -1;
    int downX, downY;
    private GestureListener listener;

    interface GestureListener {
        void onDoubleTap();
        void onRawTouch(MotionEvent me);
    }

    public GesturesSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GesturesSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    /**
     * 过滤重复分发的同一按下事件，并检测双击手势
     */
    @Override
    public boolean onTouchEvent(MotionEvent me) {
        // Masking strips the pointer index bits, so pointer-down events compare equal whichever
        // finger caused them.
        int action = me.getAction() & MotionEvent.ACTION_MASK;

        if (action == MotionEvent.ACTION_POINTER_DOWN ||
                action == MotionEvent.ACTION_DOWN) {
            if (listener != null) {
                listener.onRawTouch(me);
            }

            // Tap detection runs only when the previously recorded down had the same type and a
            // different event time. The very first down, a switch between DOWN and POINTER_DOWN,
            // or a repeat with the same time all go straight to super.
            if (lastEventTime != -1 && lastAction != -1) {
                int lastType = lastAction & MotionEvent.ACTION_MASK;

                if (lastType == action) {
                    if (lastEventTime != me.getEventTime()) {
                        lastEventTime = me.getEventTime();
                        lastAction = me.getAction();
                    } else {
                        return super.onTouchEvent(me);
                    }
                } else {
                    lastEventTime = me.getEventTime();
                    lastAction = me.getAction();
                    return super.onTouchEvent(me);
                }
            } else {
                lastEventTime = me.getEventTime();
                lastAction = me.getAction();
                return super.onTouchEvent(me);
            }

            int curX, curY;

            // With two or more pointers the second pointer's position is used.
            if (me.getPointerCount() >= 2) {
                curX = (int) me.getX(1);
                curY = (int) me.getY(1);
            } else {
                curX = (int) me.getX();
                curY = (int) me.getY();
            }

            // A tap exactly at 0,0 counts as no pending tap.
            if (downX > 0 || downY > 0) {
                // A double tap lies within 30 px on each axis and 500 ms of the first tap, for
                // example (100,200) then (120,215) 300 ms later. Both stored values are then
                // reset, so a third tap starts a new pair.
                if (Math.abs(downX - curX) <= 30  &&
                        Math.abs(downY - curY) <= 30  &&
                        System.currentTimeMillis() - lastTapTime <= 500L) {
                    // 判断是否是双击事件
                    if (listener != null) {
                        listener.onDoubleTap();
                    }

                    lastTapTime = 0;
                    downX = downY = 0;
                } else {
                    lastTapTime = System.currentTimeMillis();
                    downX = curX;
                    downY = curY;
                }
            } else {
                lastTapTime = System.currentTimeMillis();
                downX = curX;
                downY = curY;
            }
        }

        return super.onTouchEvent(me);
    }

    /**
     * Sets the GestureListener; this overloads View's method with a different parameter type.
     */
    public void setOnTouchListener(GestureListener l) {
        listener = l;
    }
}
