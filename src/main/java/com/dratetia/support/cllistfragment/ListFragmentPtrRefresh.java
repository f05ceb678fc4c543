/*
 * Pull-to-refresh frame that installs its own header and keeps horizontally scrolling children
 * usable inside it. dispatchTouchEvent tracks the last touch point. On a mostly sideways move over
 * a HorizontalScrollView, a ViewPager or a horizontal RecyclerView, it dispatches as a plain
 * ViewGroup, so the refresh logic never sees that move. UI handlers are kept in a local list, and
 * one handler registered with the parent forwards every callback to that list.
 */
package com.dratetia.support.cllistfragment;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

public class ListFragmentPtrRefresh extends PtrFrameLayout {

    /**
     * The last touch point in this view's coordinates. Each move is compared with the previous
     * event it saw, not with the first touch.
     */
    private float lastTouchX;
    private float lastTouchY;

    private List<PtrUIHandler> ptrUiHandlers = new ArrayList<>();

    public ListFragmentPtrRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        int action = e.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 记录手指按下的位置
                lastTouchX = e.getX();
                lastTouchY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float xFlow = e.getX() - lastTouchX;
                float yFlow = e.getY() - lastTouchY;
                // Example: a move of 30 px sideways and 10 px down counts as horizontal. Equal
                // distances count as vertical.
                if (Math.abs(xFlow) > Math.abs(yFlow)) {
                    // 滑动方向为横向，继续判断当前内容区域，查看是否需要把事件交给可横向滚动的控件
                    Point offset = new Point();
                    // The offset turns the event's local x and y into the same global coordinates
                    // that canScrollAtPoint reads from each child's getGlobalVisibleRect.
                    getGlobalVisibleRect(new Rect(), offset);
                    if (canScrollAtPoint(this, e.getX() + offset.x, e.getY() + offset.y)) {
                        // 直接按普通 ViewGroup 分发，不触发下拉刷新
                        return dispatchTouchEventSupper(e);
                    }
                }
                // 记录手指当前位置
                lastTouchX = e.getX();
                // This is skipped when the move was handed off above, so the next move is measured
                // from the last point the frame itself handled.
                lastTouchY = e.getY();
                break;
            default:
                break;
        }
        // Down events and moves that no scrolling child claims reach the pull-to-refresh logic.
        return super.dispatchTouchEvent(e);
    }

    /**
     * This replaces every handler added so far, including the header added in initHeader, so the
     * header stops getting callbacks.
     */
    public void setPtrUIHandler(PtrUIHandler handler) {
        ptrUiHandlers.clear();
        ptrUiHandlers.add(handler);
    }

    private void initHeader(Context context) {
        PullRefreshHeaderView header = new PullRefreshHeaderView(context);
        setHeaderView(header);
        // This call goes through the override below into ptrUiHandlers. The list is already set,
        // because field initialisers run after super() and before initHeader.
        addPtrUIHandler(header);
        // super is used so this forwarding handler is the one registered with the parent. It
        // replays each callback to ptrUiHandlers in the order they were added. The isEmpty checks
        // only skip an empty loop.
        super.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                if (!ptrUiHandlers.isEmpty()) {
                    for (PtrUIHandler item : ptrUiHandlers) {
                        item.onUIReset(frame);
                    }
                }
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                if (!ptrUiHandlers.isEmpty()) {
                    for (PtrUIHandler item : ptrUiHandlers) {
                        item.onUIRefreshPrepare(frame);
                    }
                }
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
                if (!ptrUiHandlers.isEmpty()) {
                    for (PtrUIHandler item : ptrUiHandlers) {
                        item.onUIRefreshBegin(frame);
                    }
                }
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
                if (!ptrUiHandlers.isEmpty()) {
                    for (PtrUIHandler item : ptrUiHandlers) {
                        item.onUIRefreshComplete(frame);
                    }
                }
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
                if (!ptrUiHandlers.isEmpty()) {
                    for (PtrUIHandler item : ptrUiHandlers) {
                        item.onUIPositionChange(frame, isUnderTouch, status, indicator);
                    }
                }
            }
        });
    }

    @Override
    public void addPtrUIHandler(PtrUIHandler ptrUiHandler) {
        // The handler is not registered with the parent. The forwarding handler from initHeader
        // reaches it through the list.
        ptrUiHandlers.add(ptrUiHandler);
    }

    /**
     * 判断当前触点下是否有可横向滚动的控件<br/>
     * 仅判断 HorizontalScrollView、ViewPager 和横向的 RecyclerView
     *
     * @param viewGroup 根节点
     * @param x 触点横坐标
     * @param y 触点纵坐标
     * @return 触点下有可横向滚动的控件时返回 true
     */
    private boolean canScrollAtPoint(ViewGroup viewGroup, float x, float y) {
        // Searches children depth first, in index order. A child under the point that cannot
        // scroll sideways and has no such descendant lets the loop go on to later siblings. The
        // float coordinates are cut to int for the hit test.
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = viewGroup.getChildAt(i);
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            if (rect.contains((int) x, (int) y)) {
                if (view instanceof HorizontalScrollView) {
                    // 当前触点在HorizontalScrollView内部，则该滚动型控件需要接管该事件
                    return true;
                } else if (view instanceof ViewPager) {
                    // 当前触点在ViewPager内部，则该滚动型控件需要接管该事件
                    return true;
                } else if (view instanceof RecyclerView) {
                    // 当前触点在RecyclerView内部，则需要判断是否为横向滚动的RecyclerView
                    RecyclerView.LayoutManager layoutManager = ((RecyclerView) view).getLayoutManager();
                    // A RecyclerView with a LinearLayoutManager ends the search: horizontal gives
                    // true, vertical searches its children. Other layout managers fall through to
                    // the next sibling.
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        return linearLayoutManager.getOrientation() == RecyclerView.HORIZONTAL || canScrollAtPoint((ViewGroup) view, x, y);
                    }
                } else {
                    // Plain views that are not ViewGroups are skipped, since they have no children
                    // to search.
                    if (view instanceof ViewGroup && canScrollAtPoint((ViewGroup) view, x, y)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
