/*
 * A ViewPager that advances itself one page at a time, waiting autoScrollDuration milliseconds
 * between advances on a Handler timer that re-arms itself after every step. Auto-scroll starts
 * when the view is attached to a window and stops when it is detached. A touch-down pauses it and
 * an up or cancel resumes it, and each of these notifies an optional DownUpListener. At
 * construction, reflection swaps the pager's internal scroller for a ScaledScroller, so
 * setScrollDurationFactor can stretch or shorten page-change animations.
 */
package com.dratetia.libraries.clcommunity.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import androidx.annotation.RestrictTo;
import androidx.viewpager.widget.ViewPager;

import com.dratetia.libraries.clcommunity.widget.scroller.ScaledScroller;

import java.lang.reflect.Field;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class MyViewPager extends ViewPager {
    /**
     * 滚动时间
     */
    private int autoScrollDuration = 6 * 1000;
    /**
     * 滚动
     */
    private Handler handler = new Handler();
    /**
     * Stays null if replaceScroller fails, and in that case setScrollDurationFactor does nothing.
     */
    private ScaledScroller scroller = null;
    private DownUpListener downUpListener;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        replaceScroller();
    }

    /**
     * 将 ViewPager 的 Scroller 替换为 ScaledScroller
     */
    private void replaceScroller() {
        try {
            // The private field is declared on ViewPager itself, so it is looked up on
            // ViewPager.class rather than getClass().
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);

            Field sInterpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            sInterpolatorField.setAccessible(true);

            // sInterpolator is static, hence get(null); reusing it keeps the pager's own easing
            // curve and changes only the duration.
            scroller = new ScaledScroller(getContext(), (Interpolator) sInterpolatorField.get(null));
            scrollerField.set(this, scroller);

            scrollerField.setAccessible(false);
            sInterpolatorField.setAccessible(false);
        } catch (Exception ignore) {
        }
    }

    /**
     * Clearing every pending callback first means repeated start calls leave exactly one pending
     * advance, never several stacked timers.
     */
    private void scheduleAutoScroll() {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> {
            // No wrap-around is done here; what happens past the last page is left to ViewPager
            // and its adapter.
            setCurrentItem(getCurrentItem() + 1, true);
            // Re-arming after each advance gives a steady period of autoScrollDuration between
            // pages.
            scheduleAutoScroll();
        }, autoScrollDuration);
    }

    public void startAutoScroll() {
        scheduleAutoScroll();
    }

    public void stopAutoScroll() {
        handler.removeCallbacksAndMessages(null);
    }

    public DownUpListener getDownUpListener() {
        return downUpListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScroll();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Masking removes the pointer-index bits, so the comparisons below match regardless of
        // which pointer fired.
        int masked = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (masked) {
            case MotionEvent.ACTION_DOWN:
                if (downUpListener != null) {
                    downUpListener.onTouchDown();
                }
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (downUpListener != null) {
                    downUpListener.onTouchUp();
                }
                startAutoScroll();
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int masked = ev.getAction() & MotionEvent.ACTION_MASK;
        // Once the pager starts dragging it intercepts the gesture, and later events arrive here
        // instead of in onInterceptTouchEvent. Up and cancel are therefore handled here as well,
        // so the timer restarts either way.
        if (masked == MotionEvent.ACTION_UP || masked == MotionEvent.ACTION_CANCEL) {
            if (downUpListener != null) {
                downUpListener.onTouchUp();
            }
            startAutoScroll();
        }
        return super.onTouchEvent(ev);
    }

    public void setDownUpListener(DownUpListener downUpListener) {
        this.downUpListener = downUpListener;
    }

    public void setDuration(int duration) {
        // Only later scheduling uses the new value; an advance that is already pending keeps its
        // old delay.
        autoScrollDuration = duration;
    }

    public void setScrollDurationFactor(double scrollFactor) {
        // Scales page-change animation time through the swapped-in scroller; it has no effect when
        // reflection failed.
        if (scroller != null) {
            scroller.setScaleFactor(scrollFactor);
        }
    }

    /**
     * onTouchUp can be reached from both the intercept path and the touch path during one gesture.
     */
    public static interface DownUpListener {
        void onTouchDown();

        void onTouchUp();
    }
}
