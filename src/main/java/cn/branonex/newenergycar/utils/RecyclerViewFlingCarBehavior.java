/*
 * Works like RecyclerViewFlingBehavior but tracks no fling direction. A non-touch pre-scroll marks
 * a fling, the next intercepted touch turns that mark into blockScroll, and blocked nested scrolls
 * do not reach the app bar until the nested scroll stops. Touch-downs and new nested scrolls
 * cancel the app bar's fling through reflection. A positive-dy fling that reaches the list's
 * bottom while the bar is collapsed is stopped without changing the bar. Each pre-scroll logs its
 * dx and dy.
 */
package cn.branonex.newenergycar.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.support.clutils.util.Logger;
import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

public class RecyclerViewFlingCarBehavior extends AppBarLayout.Behavior {

    private boolean blockScroll;
    private boolean flingInProgress;

    public RecyclerViewFlingCarBehavior() {
    }

    public RecyclerViewFlingCarBehavior(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Stops any running app bar fling before the new nested scroll is set up.
        cancelFling(child);
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx,int dy, int[] consumed,int type) {
        Logger.log("ysadasd dx == " + dx +"  dy ==" + dy);
        // Only fling-driven steps set the flag and run the edge check; finger-driven scrolls go
        // straight on.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            flingInProgress = true;

            stopScrollAtEdge(target,child,dy);
        }

        // While blocked, the app bar takes none of dy and does not move.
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
        // Clearing both flags here limits blocking to the nested scroll that was under way.
        flingInProgress = false;
        blockScroll = false;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        // Because the flag is copied on every intercepted event, a touch during a fling blocks the
        // bar until onStopNestedScroll.
        blockScroll = flingInProgress;

        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Unlike RecyclerViewFlingBehavior, a touch-down here only cancels the bar's fling and
            // leaves the lists scrolling.
            cancelFling(child);
        }

        return super.onInterceptTouchEvent(parent, child, ev);
    }

    /**
     * Cancel {@code AppBarLayout} fling by removing {@code flingRunnable} directly and stopping
     * {@code scroller}.
     */
    private void cancelFling(AppBarLayout layout) {
        try {
            // The fields are looked up three classes above the runtime class. If a field is missing,
            // the error is printed and nothing is cancelled.
            Class<?> classV13 = getClass().getSuperclass().getSuperclass().getSuperclass();

            Field fieldFlingRun = classV13.getDeclaredField("flingRunnable");
            Field fieldScroller = classV13.getDeclaredField("scroller");

            fieldFlingRun.setAccessible(true);
            fieldScroller.setAccessible(true);

            Runnable flingRunnable = (Runnable) fieldFlingRun.get(this);
            OverScroller scroller = (OverScroller) fieldScroller.get(this);

            // The posted runnable is removed from the layout so no more fling frames run, and then
            // the field is nulled.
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

    private void stopScrollAtEdge(View target,AppBarLayout layout,int dy){
        // Stops a settling list that can no longer scroll down while the bar is fully collapsed,
        // for example range 300 with offset -300; the bar's expanded state is left unchanged.
        if (target instanceof RecyclerView && (dy > 0)) {
            RecyclerView recyclerView = (RecyclerView) target;
            if(recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING &&
                    !recyclerView.canScrollVertically(1) &&
                    layout.getTotalScrollRange() <= -getTopAndBottomOffset()) {
                recyclerView.stopScroll();
            }
        }
    }

    public void setScrollListener(ScrollListener scrollListener) {
    }

    public interface ScrollListener {
    }


}
