/*
 * ViewPager that lets multi-pointer gestures reach its pages, reports whether paging has settled,
 * and turns an IllegalArgumentException from ViewPager's touch handling into an unhandled event.
 */
package com.dratetia.libraries.clinfo.ui.atlas.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.viewpager.widget.ViewPager;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class MultiTouchViewPager extends ViewPager {

    /**
     * Mirrors the last value passed to requestDisallowInterceptTouchEvent.
     */
    private boolean allowIntercept = true;

    private boolean pageIdle = true;

    public MultiTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        listenScrollState();
    }

    private void listenScrollState() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override

            public void onPageScrollStateChanged(int state) {
                // True only in SCROLL_STATE_IDLE; the field starts true before any scroll.
                pageIdle = state == SCROLL_STATE_IDLE;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        // For multi-pointer events, parent interception is allowed while the pager dispatches and
        // disallowed afterwards. Through the override below, these two calls set allowIntercept to
        // false and then back to true.
        if (ev.getPointerCount() > 1 && allowIntercept) {
            requestDisallowInterceptTouchEvent(false);
            boolean handled = super.dispatchTouchEvent(ev);
            requestDisallowInterceptTouchEvent(true);
            return handled;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts a multi-pointer event, so the page below receives the pinch.
        if (ev.getPointerCount() > 1) {
            return false;
        }
        // An IllegalArgumentException from ViewPager is swallowed, and the event is reported as
        // not intercepted.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException exception) {
            return false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Same guard for touch handling: an IllegalArgumentException reports the event as not
        // handled.
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException exception) {
            return false;
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        allowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    public boolean isPageIdle() {
        return pageIdle;
    }
}
