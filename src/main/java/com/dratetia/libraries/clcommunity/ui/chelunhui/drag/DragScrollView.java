/*
 * A scroll view that turns touches on one table area into press, long-press drag, click and
 * release callbacks, while touches elsewhere scroll normally. A down event inside the area posts a
 * press at once and a drag start after 800 ms. Moving more than 10 px cancels both, and a release
 * within 200 ms and 10 px posts a click. While drag mode is on, move and release events return
 * false without reaching the scroll handling, so content stays put during a drag.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.drag;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.ui.chelunhui.widget.CustomScrollView;

public class DragScrollView extends CustomScrollView {

    /**
     * Set by the delayed drag-start task or by setDrag; cleared when a release or cancel ends a
     * drag.
     */
    private boolean dragEnabled = false;

    /**
     * Created without a looper, so it uses the constructing thread's loop, and posted callbacks
     * and the dragEnabled write run there.
     */
    private Handler handler = new Handler();

    private int downX;

    private int downY;

    private StartDragListener startDragListener;
    private PressListener pressListener;
    private ClickListener clickListener;
    private UpListener upListener;

    /**
     * Decided on each down event and kept for the rest of that gesture.
     */
    private boolean inDragArea;

    private long pressTime;

    public DragScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Both ids must exist under this view. The touch y plus scroll offset is compared with
            // the table's top and bottom shifted by its parent's top. For example, scrollY 300 and
            // touch y 100 give 400, inside a table from 50 to 500 under a parent at 200 (range 250
            // to 700).
            View parent = findViewById(R.id.dragTableLayout_parent);
            View tableLayout = findViewById(R.id.dragTableLayout);
            if (ev.getY() + this.getScrollY() < tableLayout.getTop() + parent.getTop() || ev.getY() + this.getScrollY() > tableLayout.getBottom() + parent.getTop()) {
                inDragArea = false;
            } else {
                inDragArea = true;
            }
        }
        if (!inDragArea) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                pressTime = System.currentTimeMillis();
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                handler.post(new Runnable() {
                    // The event is copied because the framework reuses the original after
                    // dispatch, and this runnable runs later.
                    MotionEvent event = MotionEvent.obtain(ev);
                    @Override
                    public void run() {
                        if (pressListener != null) {
                            pressListener.onPress(event);
                        }
                    }
                });
                handler.postDelayed(new Runnable() {
                    MotionEvent event = MotionEvent.obtain(ev);
                    @Override
                    public void run() {
                        dragEnabled = true;
                        if (startDragListener != null) {
                            startDragListener.onStartDrag(event);
                        }
                    }
                }, 800);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int moveX = (int) ev.getX();
                int moveY = (int) ev.getY();
                // More than 10 px on either axis drops every pending post (press if not yet run,
                // drag start). It calls onUp on each such move event, not just the first.
                if (Math.abs(moveX - downX) > 10 || Math.abs(moveY - downY) > 10) {
                    handler.removeCallbacksAndMessages(null);
                    if (this.upListener != null) {
                        upListener.onUp();
                    }
                }
                if (dragEnabled) {
                    // 如果处于拖拽模式,block滚动
                    return false;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Pending posts are dropped before any click is posted, so this removal cannot
                // cancel that click.
                handler.removeCallbacksAndMessages(null);
                if (upListener != null) {
                    upListener.onUp();
                }
                if ((System.currentTimeMillis() - pressTime) < 200) {
                    if (Math.abs(downX - ev.getX()) < 10 && Math.abs(downY - ev.getY()) < 10) {
                        handler.post(new Runnable() {
                            MotionEvent event = MotionEvent.obtain(ev);
                            @Override
                            public void run() {
                                if (clickListener != null) {
                                    clickListener.onClick(event);
                                }
                            }
                        });
                    }
                }
                // Ending a drag clears the mode and skips the scroll view's own release handling.
                if (dragEnabled) {
                    dragEnabled = false;
                    return false;
                }
                return super.onTouchEvent(ev);
            }
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Turning drag mode on here blocks scrolling for move events in the table area until the next
     * release.
     */
    public void setDrag(boolean drag) {
        dragEnabled = drag;
    }

    public void setPressListener(PressListener pressListener) {
        this.pressListener = pressListener;
    }

    public void setStartDragListener(StartDragListener startDragListener) {
        this.startDragListener = startDragListener;
    }

    public void setUpListener(UpListener upListener) {
        this.upListener = upListener;
    }

    public interface StartDragListener {

        void onStartDrag(MotionEvent ev);

    }

    public interface PressListener {

        void onPress(MotionEvent ev);

    }

    public interface ClickListener {

        void onClick(MotionEvent ev);

    }

    public interface UpListener {

        void onUp();

    }

}
