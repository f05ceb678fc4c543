/*
 * Extends ViewPager so that page animations use a DurationScroller with a set duration and a mild
 * overshoot. While scrolling is enabled it reports each touch down, up and cancel to a listener
 * before normal handling. While disabled it runs every event through a gesture detector that
 * rewrites scroll and fling events to ACTION_CANCEL, so taps still reach the pages but swipes
 * never move them.
 */
package com.dratetia.support.clad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.OvershootInterpolator;

import androidx.core.view.GestureDetectorCompat;
import androidx.viewpager.widget.ViewPager;

import com.dratetia.support.clad.util.DurationScroller;

import java.lang.reflect.Field;

public class MyViewPager extends ViewPager {
    private boolean scrollEnabled = true;
    private TouchListener touchListener;
    private DurationScroller fixedScroller = null;

    /**
     * 禁止滑动时用于处理触摸手势，滑动和快速滑动时将事件改为 ACTION_CANCEL
     */
    GestureDetectorCompat gestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down keeps the detector following the gesture, so the later scroll
            // and fling callbacks are reached.
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The events are changed in place, so the pager and its children receive a cancel
            // rather than a move; returning false makes the dispatch methods return false.
            e1.setAction(MotionEvent.ACTION_CANCEL);
            e2.setAction(MotionEvent.ACTION_CANCEL);
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            e1.setAction(MotionEvent.ACTION_CANCEL);
            e2.setAction(MotionEvent.ACTION_CANCEL);
            return false;
        }
    });

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    /**
     * Puts a DurationScroller into ViewPager's private mScroller field. If reflection fails,
     * fixedScroller may stay null, and setViewPagerScrollSpeed then does nothing.
     */
    private void initScroller() {
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Field sInterpolator = ViewPager.class.getDeclaredField("sInterpolator");
            sInterpolator.setAccessible(true);

            fixedScroller = new DurationScroller(getContext(), new OvershootInterpolator(.5f));
            mScroller.set(this, fixedScroller);

            mScroller.setAccessible(false);
            sInterpolator.setAccessible(false);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When swiping is off, the event still goes to the superclass in both branches, so
        // children keep getting touches; only the return value follows the detector.
        if (!scrollEnabled) {
            if (gestureDetector.onTouchEvent(ev)) {
                return super.dispatchTouchEvent(ev);
            } else {
                super.dispatchTouchEvent(ev);
                return false;
            }

        } else {
            // The listener hears each touch before the pager handles it; the banner uses this to
            // pause and resume its auto-scroll.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (touchListener != null) {
                        touchListener.onTouchDown();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (touchListener != null) {
                        touchListener.onTouchUp();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (touchListener != null) {
                        touchListener.onTouchCancel();
                    }
                    break;

            }
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollEnabled) {
            if (gestureDetector.onTouchEvent(ev)) {
                return super.onTouchEvent(ev);
            } else {
                super.onTouchEvent(ev);
                return false;
            }
        } else {
            return super.onTouchEvent(ev);
        }
    }

    public void setCanScroll(boolean scrollable) {
        scrollEnabled = scrollable;
    }

    public void setTouchListener(TouchListener listener) {
        this.touchListener = listener;
    }

    /**
     * Applied only when the custom scroller was installed; the banner passes 800.
     */
    public void setViewPagerScrollSpeed(int duration) {
        if (fixedScroller != null) {
            fixedScroller.setDuration(duration);
        }
    }

    public interface TouchListener {
        void onTouchDown();

        void onTouchUp();

        void onTouchCancel();
    }
}
