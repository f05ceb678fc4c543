/*
 * Pull-to-refresh container built on the library PtrFrameLayout; it installs its own header and
 * keeps refresh gestures from taking horizontal swipes. UI handlers added through addPtrUIHandler
 * go into a local list. A single handler registered with the parent passes each callback on to
 * that list in registration order, header first. During a move, if the registered PtrHandler
 * allows a refresh and the motion is mostly horizontal over a horizontally scrollable child, the
 * event skips the pull logic.
 */
package com.dratetia.libraries.clcommunity.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.RestrictTo;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dratetia.libraries.clcommunity.extra.pullrefresh.PullRefreshHeaderView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class DratetiaPtrRefresh extends PtrFrameLayout {

    /**
     * Holds every handler added through the overridden addPtrUIHandler, the header included. Only
     * the single forwarding handler is known to the parent.
     */
    private List<PtrUIHandler> ptrUiHandlers = new ArrayList<>();
    private PtrHandler ptrHandler;

    /**
     * Position of the last down or handled move, used to tell whether the current move is mostly
     * horizontal.
     */
    private float lastTouchX;
    private float lastTouchY;

    public DratetiaPtrRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        switch (e.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                lastTouchX = e.getX();
                lastTouchY = e.getY();
            }
            break;

            case MotionEvent.ACTION_MOVE: {
                // Without a PtrHandler no refresh is possible, so moves go to the normal dispatch.
                boolean checkCanDoRefresh = false;
                if (ptrHandler != null) {
                    checkCanDoRefresh = ptrHandler.checkCanDoRefresh(this, mContent, getHeaderView());
                }

                if (checkCanDoRefresh) {
                    // Compares distances since the last recorded point. A move from (100,100) to
                    // (130,110) has dx 30 against dy 10, so it counts as horizontal.
                    if (Math.abs(e.getX() - lastTouchX) > Math.abs(e.getY() - lastTouchY)) {
                        //水平滑动事件，在水平滚动view范围内，不响应刷新动画
                        if (isPointInScrollable(this, e.getX(), e.getY())) {
                            // dispatchTouchEventSupper passes the event on without the pull
                            // tracking. Returning here also leaves the last point unchanged, so
                            // the next move is still measured from it.
                            return dispatchTouchEventSupper(e);
                        }
                    }
                }

                lastTouchX = e.getX();
                lastTouchY = e.getY();
            }
            break;
        }

        return super.dispatchTouchEvent(e);
    }

    @Override
    public void setPtrHandler(PtrHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
        super.setPtrHandler(ptrHandler);
    }

    private void initHeader(Context context) {
        PullRefreshHeaderView headerView = new PullRefreshHeaderView(context);
        setHeaderView(headerView);
        // This call reaches the override below and only adds the header to the local list. The
        // field initialiser has already run, so the list exists at this point.
        addPtrUIHandler(headerView);

        // 将父类的回调分发给所有已登记的 handler
        super.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                if (!ptrUiHandlers.isEmpty()) {
                    for (PtrUIHandler handler : ptrUiHandlers) {
                        handler.onUIReset(frame);
                    }
                }
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                if (!ptrUiHandlers.isEmpty()) {
                    for (PtrUIHandler handler : ptrUiHandlers) {
                        handler.onUIRefreshPrepare(frame);
                    }
                }
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
                if (!ptrUiHandlers.isEmpty()) {
                    for (PtrUIHandler handler : ptrUiHandlers) {
                        handler.onUIRefreshBegin(frame);
                    }
                }
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
                if (!ptrUiHandlers.isEmpty()) {
                    for (PtrUIHandler handler : ptrUiHandlers) {
                        handler.onUIRefreshComplete(frame);
                    }
                }
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
                if (!ptrUiHandlers.isEmpty()) {
                    for (PtrUIHandler handler : ptrUiHandlers) {
                        handler.onUIPositionChange(frame, isUnderTouch, status, ptrIndicator);
                    }
                }
            }
        });
    }

    @Override
    public void addPtrUIHandler(PtrUIHandler ptrUIHandler) {
        // Handlers are only appended, with no duplicate check, so a handler added twice is called
        // twice per callback.
        ptrUiHandlers.add(ptrUIHandler);
    }

    /**
     * Walks parent's children depth-first to decide whether (x, y), given in parent's coordinates,
     * falls on a horizontally scrollable view. Children are checked in index order and the first
     * match returns true.
     */
    private boolean isPointInScrollable(ViewGroup parent, float x, float y) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            Rect childRect = new Rect();
            child.getHitRect(childRect);
            boolean hitOnChild = childRect.contains((int) x, (int) y);
            if (hitOnChild) {
                // HorizontalScrollView and ViewPager count anywhere in their bounds, without
                // checking whether they can scroll further.
                if (child instanceof HorizontalScrollView) {
                    return true;
                } else if (child instanceof RecyclerView) {
                    //判断recyclerView是否能水平滚动
                    RecyclerView recyclerView = (RecyclerView) child;
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // A RecyclerView counts only if its layout manager scrolls horizontally. A
                    // vertical list is searched for nested horizontal views instead.
                    if (layoutManager != null && layoutManager.canScrollHorizontally()) {
                        return true;
                    } else {
                        // Translates the point into the child's own coordinates. A point at x 150
                        // over a child with left 100, scrolled by 20, becomes 70.
                        if (isPointInScrollable((ViewGroup) child, x - child.getLeft() + child.getScrollX(),
                                y - child.getTop() + child.getScrollY())) {
                            return true;
                        }
                    }
                } else if (child instanceof ViewPager) {
                    return true;
                } else if (child instanceof ViewGroup) {
                    if (isPointInScrollable((ViewGroup) child, x - child.getLeft() + child.getScrollX(),
                            y - child.getTop() + child.getScrollY())) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

}
