/*
 * AppBarLayout behavior that cuts off flings so the app bar and a RecyclerView do not keep moving
 * against each other. A touch down and every new nested scroll abort any app bar fling still
 * running, using reflection on HeaderBehavior's private fields. A non-touch pre-scroll sets
 * touchScrolling and may stop a settling list that has reached its end while the bar is fully
 * collapsed. The next intercepted touch event copies that flag into skipNestedScroll, which keeps
 * later nested scroll deltas from the base behavior until onStopNestedScroll clears both flags.
 */
package com.dratetia.libraries.clinfo.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

/**
 * 针对AppBarLayout、RecyclerView同时滑动时，停止RecyclerView滑动
 */

public class ClInfoRecyclerViewFlingBehavior extends AppBarLayout.Behavior {

    /**
     * While true, onNestedPreScroll and onNestedScroll skip the base behavior, so the app bar
     * ignores nested scroll deltas.
     */
    private boolean skipNestedScroll;
    /**
     * Set by any non-touch pre-scroll and read only in onInterceptTouchEvent.
     */
    private boolean touchScrolling;

    public ClInfoRecyclerViewFlingBehavior() {
        super();
    }

    public ClInfoRecyclerViewFlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        // Only TYPE_NON_TOUCH scrolls, which continue after the finger lifts, set the flag and can
        // stop the list.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            touchScrolling = true;
            stopRecyclerScroll(target, child, dy);
        }
        if (!skipNestedScroll) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        }
    }


    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        // The flag is copied on every intercepted event, not only on ACTION_DOWN, so a non-touch
        // scroll seen earlier blocks the app bar's nested scrolling during the new gesture.
        skipNestedScroll = touchScrolling;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            stopFling(child);
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        stopFling(child);
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int
            dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (!skipNestedScroll) {
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        }
    }


    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int type) {
        // The base call runs first, and both flags are cleared afterwards so the next nested
        // scroll starts unblocked.
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        touchScrolling = false;
        skipNestedScroll = false;
    }

    /**
     * Reads flingRunnable and scroller from the HeaderBehavior superclass by name. If either field
     * name is missing, the exception is printed and nothing is stopped. A pending runnable is
     * removed from the app bar and the field is set to null, and a scroller that has not finished
     * is aborted.
     */
    private void stopFling(AppBarLayout appbar) {
        try {
            Class headerClass = findHeaderBehaviorClass(getClass());
            Field flingRunnableF = headerClass.getDeclaredField("flingRunnable");
            Field scrollerF = headerClass.getDeclaredField("scroller");
            flingRunnableF.setAccessible(true);
            scrollerF.setAccessible(true);
            Runnable mFlingRunnable = (Runnable) flingRunnableF.get(this);
            OverScroller mScroller = (OverScroller) scrollerF.get(this);
            if (mFlingRunnable != null) {
                appbar.removeCallbacks(mFlingRunnable);
                flingRunnableF.set(this, null);
            }
            if (mScroller != null && !mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void stopRecyclerScroll(View target, AppBarLayout child, int dy) {
        // Stops the list only when all four conditions hold: dy is positive, the list is settling,
        // it cannot scroll further down, and the bar is fully collapsed. For example, a total
        // range of 300 with offset -300 gives 300 <= 300, so the list stops; offset -200 gives 300
        // <= 200, which is false.
        if (target instanceof RecyclerView && dy > 0) {
            RecyclerView recyclerView = (RecyclerView) target;
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                if (!recyclerView.canScrollVertically(1)) {
                    if (child.getTotalScrollRange() <= -getTopAndBottomOffset()) {
                        recyclerView.stopScroll();
                    }
                }
            }
        }
    }

    /**
     * Climbs the superclasses one level per call until it finds one named
     * com.google.android.material.appbar.HeaderBehavior, then returns that class.
     */
    private Class<?> findHeaderBehaviorClass(Class<?> clazz) {
        Class superclass = clazz.getSuperclass();
        if (superclass.getName().equals("com.google.android.material.appbar.HeaderBehavior")) {
            return superclass;
        } else {
            return findHeaderBehaviorClass(superclass);
        }
    }
}
