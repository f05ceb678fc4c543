/*
 * A pull-to-refresh frame that always uses an EnergyRefreshHeader. It also lets horizontal drags
 * pass through to horizontally scrolling children. dispatchTouchEvent records the last touch
 * point. When a move is mostly horizontal and lies over a HorizontalScrollView or ViewPager, the
 * event skips the refresh frame's own handling. Every UI handler added through addPtrUIHandler,
 * the header among them, goes into a local list. One forwarding handler, registered with the
 * parent class, passes each refresh callback on to that list.
 */
package cn.branonex.baojia.widget.listFragment;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.viewpager.widget.ViewPager;

import cn.branonex.baojia.widget.EnergyRefreshHeader;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh frame with a fixed EnergyRefreshHeader. UI handlers passed to addPtrUIHandler(PtrUIHandler)
 * are kept in a local list, and one forwarding handler calls each of them.
 */
public class DratetiaPtrRefresh extends PtrFrameLayout {
    /**
     * The touch position in this view's own coordinates, as of ACTION_DOWN or the last move that
     * was not diverted.
     */
    private float lastX, lastY;

    private List<PtrUIHandler> handlers = new ArrayList<>();

    public DratetiaPtrRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The handlers list is already set here, because field initializers run right after
        // super(...) returns.
        initHeader(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        switch (e.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastX = e.getX();
                lastY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Horizontal drags over horizontally scrolling children bypass the pull-to-refresh handling
                Point offset = new Point();
                // offset receives this view's top-left corner in global coordinates. Adding it to
                // the local touch point lets the point be compared with the children's global
                // visible rectangles. A frame at (0,200) with a touch at (50,30) checks (50,230).
                getGlobalVisibleRect(new Rect(), offset);
                // The last point is not updated on this path. The next move is measured from the
                // last vertical or undiverted point.
                if (Math.abs(e.getX() - lastX) > Math.abs(e.getY() - lastY) && isScrollableHorizontallyAt(this, e.getX() + offset.x, e.getY() + offset.y)) {
                    return dispatchTouchEventSupper(e);
                } else {
                    // Each move is compared with the previous move, not with the ACTION_DOWN
                    // point.
                    lastX = e.getX();
                    lastY = e.getY();
                }
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    private void initHeader(Context act) {
        EnergyRefreshHeader header = new EnergyRefreshHeader(act);
        this.setHeaderView(header);
        // Goes through the override below, so the header lands in the local list and receives the
        // forwarded callbacks.
        this.addPtrUIHandler(header);
        // super.addPtrUIHandler is called directly so the forwarding handler is not added to its own list;
        // otherwise it would call itself while iterating.
        super.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
                if (!handlers.isEmpty()) {
                    for (PtrUIHandler handler : handlers) {
                        handler.onUIRefreshComplete(frame);
                    }
                }
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                if (!handlers.isEmpty()) {
                    for (PtrUIHandler handler : handlers) {
                        handler.onUIRefreshPrepare(frame);
                    }
                }
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
                if (!handlers.isEmpty()) {
                    for (PtrUIHandler handler : handlers) {
                        handler.onUIRefreshBegin(frame);
                    }
                }
            }

            @Override
            public void onUIReset(PtrFrameLayout frame) {
                if (!handlers.isEmpty()) {
                    for (PtrUIHandler handler : handlers) {
                        handler.onUIReset(frame);
                    }
                }
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
                if (!handlers.isEmpty()) {
                    for (PtrUIHandler handler : handlers) {
                        handler.onUIPositionChange(frame, isUnderTouch, status, ptrIndicator);
                    }
                }
            }
        });
    }


    @Override
    public void addPtrUIHandler(PtrUIHandler ptrHandler) {
        // Only adds to the local list. Handlers reach the parent class only through the single
        // forwarding handler, and are called in the order they were added.
        handlers.add(ptrHandler);
    }

    /**
     * Walks the tree depth first and only enters children whose visible rectangle contains the
     * point. It returns true at the first HorizontalScrollView or ViewPager found. Coordinates are
     * truncated to int before the contains test.
     */
    private boolean isScrollableHorizontallyAt(ViewGroup container, float x, float y) {
        int childCount = container.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = container.getChildAt(i);
            Rect rect = new Rect();
            child.getGlobalVisibleRect(rect);
            if (!rect.contains((int) x, (int) y)) {
                continue;
            }
            if (child instanceof HorizontalScrollView) {
                return true;
            }
            if (child instanceof ViewPager) {
                return true;
            }
            if (child instanceof ViewGroup) {
                if (isScrollableHorizontallyAt((ViewGroup) child, x, y)) {
                    return true;
                }
            }
        }
        return false;
    }
}
