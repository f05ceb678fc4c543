/*
 * Keeps an AppBarLayout fling and a RecyclerView fling from fighting each other inside a
 * CoordinatorLayout. The app bar's own fling is cancelled when a touch goes down on it and
 * whenever a nested scroll starts. A RecyclerView fling is stopped once the list cannot scroll
 * further down while the bar is fully collapsed. isNestedScrolling is raised by a non-touch
 * pre-scroll, and onInterceptTouchEvent copies it into skipParentScroll; while that is set, the
 * parent's nested-scroll handling is bypassed until onStopNestedScroll clears both flags.
 */
package com.dratetia.module.base.ui.behavior;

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
 * 解决 {@link RecyclerView} 在 {@link AppBarLayout} 中嵌套滑动时 fling 相互干扰的问题
 */
public class RecyclerViewFlingBehavior extends AppBarLayout.Behavior {

    /**
     * 按下时若仍处于非触摸（fling）的嵌套滚动中，则跳过父类对嵌套滚动的处理
     */
    private boolean skipParentScroll;
    /**
     * 当前是否正在进行非触摸（fling）的嵌套滚动
     */
    private boolean isNestedScrolling;

    public RecyclerViewFlingBehavior() {
    }

    public RecyclerViewFlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        // The copy is taken on every intercepted event, so a touch arriving mid-fling keeps the
        // parent out of that leftover fling's scroll steps.
        this.skipParentScroll = this.isNestedScrolling;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            stopFling(child);
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        //开始嵌套滚动时，停止自身的fling
        stopFling(child);
        return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        // TYPE_NON_TOUCH marks scroll steps driven by a fling rather than by a finger.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            this.isNestedScrolling = true;
            //向上 fling 到底且 AppBarLayout 已完全收起时，停止 RecyclerView 的 fling
            stopRecyclerFling(target, child, dy);
        }
        if (!skipParentScroll) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (!skipParentScroll) {
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, abl, target, type);
        this.skipParentScroll = false;
        this.isNestedScrolling = false;
    }

    /**
     * 停止掉 {@link androidx.recyclerview.widget.RecyclerView} 的 fling 效果
     */
    private void stopRecyclerFling(View target, AppBarLayout abl, int dy) {
        // Positive dy means content moving toward the list's end; canScrollVertically(1) returning
        // false means that end is reached.
        if (target instanceof RecyclerView && dy > 0) {
            RecyclerView recyclerView = ((RecyclerView) target);
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING
                    && !recyclerView.canScrollVertically(1)) {
                // The offset is negative when the bar is pushed up: with a total range of 300 and
                // an offset of -300, 300 <= 300 holds, the bar is fully collapsed, and the list
                // fling is stopped.
                if (abl.getTotalScrollRange() <= -getTopAndBottomOffset()) {
                    recyclerView.stopScroll();
                }
            }
        }
    }

    /**
     * 停止掉 {@link AppBarLayout.Behavior} fling 效果
     */
    private void stopFling(AppBarLayout child) {
        try {
            // The fling runnable and scroller are private fields of HeaderBehavior, reached by
            // name through reflection; if a field is not found, the exception is printed and
            // nothing is stopped.
            Class<?> headerBehaviorClazz = findHeaderBehaviorClass(getClass());
            Field flingRunnableField = headerBehaviorClazz.getDeclaredField("flingRunnable");
            Field scrollerField = headerBehaviorClazz.getDeclaredField("scroller");
            flingRunnableField.setAccessible(true);
            scrollerField.setAccessible(true);
            Runnable flingRunnable = (Runnable) flingRunnableField.get(this);
            OverScroller scroller = (OverScroller) scrollerField.get(this);
            if (flingRunnable != null) {
                // Removing the posted runnable stops further fling frames, and the field is then
                // cleared to null.
                child.removeCallbacks(flingRunnable);
                flingRunnableField.set(this, null);
            }
            if (scroller != null && !scroller.isFinished()) {
                scroller.abortAnimation();
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks up the superclass chain from the runtime class, matching by fully qualified name, so
     * subclasses of this behavior are handled too.
     */
    private Class<?> findHeaderBehaviorClass(Class<?> clazz) {
        Class<?> superclass = clazz.getSuperclass();
        if (superclass.getName().equals("com.google.android.material.appbar.HeaderBehavior")) {
            return superclass;
        }
        return findHeaderBehaviorClass(superclass);
    }

}
