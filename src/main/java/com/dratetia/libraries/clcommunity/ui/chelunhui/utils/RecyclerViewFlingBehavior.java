/*
 * An app bar behavior that coordinates an AppBarLayout with a flinging RecyclerView. Non-touch
 * nested pre-scrolls mark a fling and its direction, and at either end can stop the list and set
 * the bar collapsed or expanded. Touch events read that state: during a fling they keep the bar
 * from following nested scrolls. A down on the bar stops the bar's own fling through reflection,
 * and after a positive-dy fling it also stops every RecyclerView in the parent. Both flags clear
 * when the nested scroll stops.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

public class RecyclerViewFlingBehavior extends AppBarLayout.Behavior {

    /**
     * True from the first non-touch pre-scroll until onStopNestedScroll or a handled down on the
     * bar.
     */
    private boolean flinging;

    /**
     * 1 for positive dy during a fling, -1 otherwise (dy 0 included), 0 after a down on the bar
     * resets it.
     */
    private int scrollDirection = 0;
    /**
     * Copy of flinging taken on each intercepted touch; while true the bar ignores nested scroll
     * offsets.
     */
    private boolean blockScroll;

    public RecyclerViewFlingBehavior() {
        super();
    }

    public RecyclerViewFlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reads HeaderBehavior's private fling runnable and scroller by field name. It unposts the
     * runnable from the bar, clears the field and aborts an unfinished scroller. If those field
     * names are absent, the exception is printed and the bar's fling goes on.
     */
    private void stopFling(AppBarLayout child) {
        try {
            Class<?> headerClass = findHeaderBehaviorClass(getClass());
            Field flingRunnableField = headerClass.getDeclaredField("flingRunnable");
            Field scrollerField = headerClass.getDeclaredField("scroller");
            flingRunnableField.setAccessible(true);
            scrollerField.setAccessible(true);

            Runnable flingRunnable = (Runnable) flingRunnableField.get(this);
            OverScroller overScroller = (OverScroller) scrollerField.get(this);
            if (flingRunnable != null) {
                child.removeCallbacks(flingRunnable);
                flingRunnableField.set(this, null);
            }
            if (overScroller != null && !overScroller.isFinished()) {
                overScroller.abortAnimation();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks up from the runtime class until the name matches HeaderBehavior. The field lookups
     * need the declaring class, since getDeclaredField does not search superclasses.
     */
    private Class<?> findHeaderBehaviorClass(Class<?> clazz) {
        Class<?> superclass = clazz.getSuperclass();
        if (superclass.getName().equals("com.google.android.material.appbar.HeaderBehavior")) {
            return superclass;
        } else {
            return findHeaderBehaviorClass(superclass);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        // Taken before the down check, so a touch landing during a fling blocks the bar's nested
        // scrolling until the scroll stops.
        blockScroll = flinging;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            stopFling(child);
            if (flinging && scrollDirection == 1
                    && parent.isPointInChildBounds(child, (int) ev.getX(), (int) ev.getY())) {
                // The offset is zero or negative and -offset is how far the bar is collapsed. For
                // example, range 400 and offset -150 pass.
                if (child.getTotalScrollRange() >= -getTopAndBottomOffset()) {
                    stopRecyclerScrolling(parent);
                    scrollDirection = 0;
                    flinging = false;
                }
            }
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        // Only fling scrolls update the state; touch pre-scrolls go straight to the check below.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            flinging = true;
            if (dy > 0) {
                scrollDirection = 1;
            } else {
                scrollDirection = -1;
            }
            handleRecyclerScroll(target, child, dy);
        }
        // When skipped, consumed is left untouched for this pre-scroll.
        if (!blockScroll) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (!blockScroll) {
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Stops a running bar fling so it does not also move the bar during the new nested scroll.
        stopFling(child);
        return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        // Runs for both touch and fling nested scrolls, so the end of either clears these flags;
        // scrollDirection is kept.
        flinging = false;
        blockScroll = false;
    }

    /**
     * Acts only while the list is settling, and scrollY holds the scroll state, not an offset.
     * With positive dy, if the list cannot scroll further down and the bar is fully collapsed
     * (offset -400 with range 400), the list stops and the bar is set collapsed. With negative dy
     * and offset 0, meaning fully expanded, the list stops and the bar is set expanded.
     */
    private void handleRecyclerScroll(View target, AppBarLayout abl, int dy) {
        if (target instanceof RecyclerView) {
            if (dy > 0) {
                RecyclerView recyclerView = (RecyclerView) target;
                int scrollY = recyclerView.getScrollState();
                if (scrollY == RecyclerView.SCROLL_STATE_SETTLING) {
                    if (!recyclerView.canScrollVertically(1)) {
                        if (abl.getTotalScrollRange() <= -getTopAndBottomOffset()) {
                            recyclerView.stopScroll();
                            abl.setExpanded(false);
                        }
                    }
                }
            }
            if (dy < 0) {
                RecyclerView recyclerView = (RecyclerView) target;
                int scrollY = recyclerView.getScrollState();
                if (scrollY == RecyclerView.SCROLL_STATE_SETTLING) {
                    if (getTopAndBottomOffset() == 0) {
                        recyclerView.stopScroll();
                        abl.setExpanded(true);
                    }
                }
            }
        }
    }

    /**
     * Recurses through the subtree and skips app bars. It stops each RecyclerView found without
     * descending into it.
     */
    private void stopRecyclerScrolling(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof AppBarLayout) {
                continue;
            }
            if (view instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) view;
                recyclerView.stopScroll();
            } else if (view instanceof ViewGroup) {
                stopRecyclerScrolling((ViewGroup) view);
            }
        }
    }

}
