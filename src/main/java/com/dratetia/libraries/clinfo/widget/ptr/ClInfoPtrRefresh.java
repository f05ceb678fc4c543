/*
 * Pull-to-refresh frame that lets horizontal swipes over horizontally scrolling children bypass
 * the pull handling, and fans UI callbacks out to a list of handlers. The constructor installs a
 * PtrHeaderView as header and first handler, then registers with the base class one relay that
 * forwards each callback to the list. dispatchTouchEvent keeps the last touch point to compare
 * horizontal and vertical travel on each move.
 */
package com.dratetia.libraries.clinfo.widget.ptr;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

public class ClInfoPtrRefresh extends PtrFrameLayout {

    private float lastX, lastY;
    /**
     * Handlers that receive every callback through the relay registered in initView, called in the
     * order added, with the header first. Duplicates are kept and would be called once per entry.
     */
    private final List<PtrUIHandler> listeners = new ArrayList<>();

    public ClInfoPtrRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Masking drops the pointer index bits, so pointer down and up events fall to the default
        // branch and do not reset lastX and lastY.
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {

                // Travel is measured from the previous move, not from the down event. Example: a
                // move from (100, 200) to (130, 210) gives offsetX 30 and offsetY 10, so it counts
                // as horizontal.
                float offsetX = Math.abs(ev.getX() - lastX);
                float offsetY = Math.abs(ev.getY() - lastY);

                // Horizontal swipes over a horizontally scrollable child skip the pull-to-refresh handling
                Point offset = new Point();
                // The offset filled in is this view's position in global coordinates; adding it to
                // the event's local coordinates puts the point in the same space the children's
                // getGlobalVisibleRect reports.
                getGlobalVisibleRect(new Rect(), offset);
                if (offsetX > offsetY && isTouchOnHorizontalScroll(this, ev.getX() + offset.x, ev.getY() + offset.y)) {
                    // This early return skips the update of lastX and lastY below, so the next
                    // move is measured from the last point that took the normal path.
                    return dispatchTouchEventSupper(ev);
                }

                lastX = ev.getX();
                lastY = ev.getY();
                break;
            }
            default:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    private void initView(Context context) {
        final PtrHeaderView headerView = new PtrHeaderView(context);
        setHeaderView(headerView);
        // The header joins the listener list through the overridden addPtrUIHandler below.
        addPtrUIHandler(headerView);
        // The base registration must go through super.addPtrUIHandler, because this class's addPtrUIHandler only appends to
        // the list. This single handler fans every callback out to the list.
        super.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                if (!listeners.isEmpty()) {
                    for (PtrUIHandler listener : listeners) {
                        listener.onUIReset(frame);
                    }
                }
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                if (!listeners.isEmpty()) {
                    for (PtrUIHandler listener : listeners) {
                        listener.onUIRefreshPrepare(frame);
                    }
                }
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
                if (!listeners.isEmpty()) {
                    for (PtrUIHandler listener : listeners) {
                        listener.onUIRefreshBegin(frame);
                    }
                }
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
                if (!listeners.isEmpty()) {
                    for (PtrUIHandler listener : listeners) {
                        listener.onUIRefreshComplete(frame);
                    }
                }
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
                if (!listeners.isEmpty()) {
                    for (PtrUIHandler listener : listeners) {
                        listener.onUIPositionChange(frame, isUnderTouch, status, ptrIndicator);
                    }
                }
            }
        });
    }

    @Override
    public void addPtrUIHandler(@NonNull PtrUIHandler ptrHandler) {
        listeners.add(ptrHandler);
    }

    /**
     * Walks the children in index order and returns true once the global point lies inside the
     * visible rect of a HorizontalScrollView, a ViewPager, a RecyclerView with a horizontal
     * LinearLayoutManager, or a nested ViewGroup holding one of these. A child that does not match
     * lets the search continue to later overlapping siblings.
     */
    private boolean isTouchOnHorizontalScroll(ViewGroup parent, float x, float y) {
        int childCount = parent.getChildCount();
        boolean canScroll = false;
        Rect rect;
        for (int i = 0; i < childCount; i++) {
            View childAt = parent.getChildAt(i);
            rect = new Rect();
            childAt.getGlobalVisibleRect(rect);
            if (rect.contains((int) x, (int) y)) {
                if (childAt instanceof HorizontalScrollView) {
                    canScroll = true;
                    break;
                } else if (childAt instanceof ViewPager) {
                    canScroll = true;
                    break;
                } else if (childAt instanceof RecyclerView) {
                    RecyclerView.LayoutManager layoutManager = ((RecyclerView) childAt).getLayoutManager();
                    // A RecyclerView with a linear manager ends the search, returning true when it
                    // is horizontal and searching its children when vertical. With any other
                    // manager the search goes on to later siblings.
                    if (layoutManager instanceof LinearLayoutManager) {
                        // GridLayoutManager extends LinearLayoutManager, so a grid also ends the
                        // search here, with its orientation deciding the result.
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        if (linearLayoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                            canScroll = true;
                        } else {
                            canScroll = isTouchOnHorizontalScroll((ViewGroup) childAt, x, y);
                        }
                        break;
                    }
                } else if (childAt instanceof ViewGroup) {
                    if (isTouchOnHorizontalScroll((ViewGroup) childAt, x, y)) {
                        canScroll = true;
                        break;
                    }
                }
            }
        }
        return canScroll;
    }
}
