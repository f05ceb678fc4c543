/*
 * Extends the AppBarLayout behavior so that a RecyclerView fling and the app bar's own fling do
 * not fight. A non-touch pre-scroll marks a fling as running and records its direction; the next
 * intercepted touch copies that flag into blockScroll, which keeps nested scrolls from reaching
 * the app bar until the nested scroll ends. New nested scrolls and touch-downs cancel the app
 * bar's fling through reflection, and a fling that reaches a list edge is stopped and the bar is
 * snapped open or closed.
 */
package cn.branonex.newenergycar.utils;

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

    private boolean blockScroll;
    private boolean flingInProgress;
    /**
     * 1 for positive dy, -1 otherwise, and reset to 0 once a touch has stopped the fling.
     */
    private int flingDirection = 0;

    public RecyclerViewFlingBehavior() {
    }

    public RecyclerViewFlingBehavior(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Cancels the app bar's own fling before a new nested scroll starts.
        cancelFling(child);
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx,int dy, int[] consumed,int type) {
        // TYPE_NON_TOUCH marks scroll steps driven by a fling rather than by a finger.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            flingInProgress = true;
            if (dy > 0){
                flingDirection = 1;
            }else {
                // A dy of 0 also counts as -1.
                flingDirection = -1;
            }

            stopScrollAtEdge(target,child,dy);
        }

        // While blocked, the app bar neither moves nor fills consumed, so the whole dy stays with
        // the target.
        if (!blockScroll) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed,type);
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (!blockScroll) {
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        // Both flags are cleared whenever a nested scroll ends, so blocking lasts at most one
        // nested scroll.
        flingInProgress = false;
        blockScroll = false;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        // Any touch event seen while a fling is running turns on blocking for the rest of that
        // nested scroll.
        blockScroll = flingInProgress;

        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            cancelFling(child);

            // A down inside the app bar during a positive-dy fling stops every list. The offset
            // check compares the scroll range with how far the bar is collapsed; for example,
            // range 300 and offset -120 gives 300 >= 120.
            if (flingInProgress && flingDirection == 1 &&
                    parent.isPointInChildBounds(child, (int) ev.getX(), (int) ev.getY()) &&
                    child.getTotalScrollRange() >= -getTopAndBottomOffset()) {
                stopChildScrolls(parent);
                flingDirection = 0;
                flingInProgress = false;
            }
        }

        return super.onInterceptTouchEvent(parent, child, ev);
    }

    /**
     * Cancel {@code AppBarLayout} fling by removing {@code flingRunnable} directly and stopping
     * {@code scroller}.
     */
    private void cancelFling(AppBarLayout layout) {
        try {
            // The fields are looked up three classes above the runtime class, so a subclass of this
            // behavior shifts the lookup. If a field is missing, the error is printed and nothing
            // is cancelled.
            Class<?> classV13 = getClass().getSuperclass().getSuperclass().getSuperclass();

            Field fieldFlingRun = classV13.getDeclaredField("flingRunnable");
            Field fieldScroller = classV13.getDeclaredField("scroller");

            fieldFlingRun.setAccessible(true);
            fieldScroller.setAccessible(true);

            // The fields are read from this behavior instance; removing the posted runnable from
            // the layout stops further fling frames, and the field is then nulled.
            Runnable flingRunnable = (Runnable) fieldFlingRun.get(this);
            OverScroller scroller = (OverScroller) fieldScroller.get(this);

            if (flingRunnable != null) {
                layout.removeCallbacks(flingRunnable);
                fieldFlingRun.set(this, null);
            }

            if (scroller != null && !scroller.isFinished()) {
                scroller.abortAnimation();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Recursively stop scrolling of all descendant RecyclerViews, skipping the AppBarLayout.
     */
    private void stopChildScrolls(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childView = viewGroup.getChildAt(i);
            if (childView instanceof AppBarLayout) {
                continue;
            }
            // RecyclerViews are stopped without searching inside them; other ViewGroups are
            // searched recursively.
            if (childView instanceof RecyclerView) {
                ((RecyclerView) childView).stopScroll();
            } else if (childView instanceof ViewGroup) {
                stopChildScrolls((ViewGroup) childView);
            }
        }
    }

    private void stopScrollAtEdge(View target,AppBarLayout layout,int dy){
        // A settling positive-dy fling that has reached the list's bottom (canScrollVertically(1)
        // is false) while the bar is fully collapsed, for example range 300 and offset -300, is
        // stopped and the bar kept collapsed.
        if (target instanceof RecyclerView && (dy > 0)) {
            RecyclerView recyclerView = (RecyclerView) target;
            if(recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING &&
                    !recyclerView.canScrollVertically(1) &&
                    layout.getTotalScrollRange() <= -getTopAndBottomOffset()) {
                recyclerView.stopScroll();
                layout.setExpanded(false);
            }
        }

        // A settling negative-dy fling while the bar sits at offset 0, fully expanded, is stopped
        // and the bar kept expanded.
        if (target instanceof RecyclerView && (dy < 0)) {
            RecyclerView recyclerView = (RecyclerView) target;
            if(recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING &&
                    getTopAndBottomOffset() == 0) {
                recyclerView.stopScroll();
                layout.setExpanded(true);
            }
        }
    }
}
