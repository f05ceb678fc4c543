/*
 * Wraps the Cube PtrFrameLayout so that a horizontal move over a horizontally scrollable
 * descendant goes to dispatchTouchEventSupper instead of the pull-refresh handling. This check
 * runs only while the stored PtrHandler's checkCanDoRefresh returns true, and it compares each
 * MOVE with the previous touch point. A PullRefreshHeaderView is installed at construction. UI
 * handlers added through addPtrUIHandler go into a local list, and a single forwarding handler
 * registered with the base class replays every callback to that list in insertion order.
 */
package com.dratetia.libries.clvideolist.widget

import com.dratetia.libraries.clcommunity.extra.pullrefresh.PullRefreshHeaderView
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import `in`.srain.cube.views.ptr.PtrUIHandler
import `in`.srain.cube.views.ptr.indicator.PtrIndicator
import kotlin.math.abs

/**
 * Cube下拉刷新的包装类：可以下拉刷新时，如果手指在可横向滚动的子View上横向滑动，
 * 事件绕过下拉刷新直接分发，让子View可以左右滑动
 */
class DratetiaPtrRefresh : PtrFrameLayout {

    /**
     * Null until setPtrHandler runs; while it is null the == true test fails, so every MOVE takes
     * the normal pull-refresh path.
     */
    private var ptrHandler: PtrHandler? = null

    private val uiHandlers = ArrayList<PtrUIHandler>()

    /**
     * Set on DOWN and on each MOVE that is not bypassed; a bypassed MOVE returns before the
     * update, so the next delta is measured from the last non-bypassed point.
     */
    private var lastX: Float = 0.toFloat()
    private var lastY: Float = 0.toFloat()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initHeader(context)
    }

    override fun dispatchTouchEvent(e: MotionEvent): Boolean {
        when (e.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                lastX = e.x
                lastY = e.y
            }
            MotionEvent.ACTION_MOVE -> {
                // 横向滑动且落在可横向滚动的子View上时，跳过下拉刷新的处理
                if (ptrHandler?.checkCanDoRefresh(this, mContent, headerView) == true) {
                    val deltaX = abs(e.x - lastX)
                    val deltaY = abs(e.y - lastY)
                    // Horizontal wins only when strictly larger: going from (100, 100) to (130,
                    // 110) gives deltaX 30 against deltaY 10, so children are checked, while an
                    // equal move stays with pull-refresh.
                    if (deltaX > deltaY) {
                        val canChildScroll = canChildScrollHorizontally(this, e.x, e.y)
                        if (canChildScroll) {
                            return dispatchTouchEventSupper(e)
                        }
                    }
                }
                lastX = e.x
                lastY = e.y
            }
        }
        return super.dispatchTouchEvent(e)
    }

    override fun setPtrHandler(ptrHandler: PtrHandler) {
        this.ptrHandler = ptrHandler
        super.setPtrHandler(ptrHandler)
    }

    /**
     * Runs after uiHandlers is initialized, because Kotlin runs property initializers before a
     * secondary constructor body; the header becomes the first list entry.
     */
    private fun initHeader(context: Context) {
        val header = PullRefreshHeaderView(context)
        headerView = header
        this.addPtrUIHandler(header)
        super.addPtrUIHandler(object : PtrUIHandler {
            override fun onUIReset(frame: PtrFrameLayout) {
                if (!uiHandlers.isEmpty()) {
                    for (handler in uiHandlers) {
                        handler.onUIReset(frame)
                    }
                }
            }

            override fun onUIRefreshPrepare(frame: PtrFrameLayout) {
                if (!uiHandlers.isEmpty()) {
                    for (handler in uiHandlers) {
                        handler.onUIRefreshPrepare(frame)
                    }
                }
            }

            override fun onUIRefreshBegin(frame: PtrFrameLayout) {
                if (!uiHandlers.isEmpty()) {
                    for (handler in uiHandlers) {
                        handler.onUIRefreshBegin(frame)
                    }
                }
            }

            override fun onUIRefreshComplete(frame: PtrFrameLayout) {
                if (!uiHandlers.isEmpty()) {
                    for (handler in uiHandlers) {
                        handler.onUIRefreshComplete(frame)
                    }
                }
            }

            override fun onUIPositionChange(frame: PtrFrameLayout, isUnderTouch: Boolean, status: Byte, ptrIndicator: PtrIndicator) {
                if (!uiHandlers.isEmpty()) {
                    for (handler in uiHandlers) {
                        handler.onUIPositionChange(frame, isUnderTouch, status, ptrIndicator)
                    }
                }
            }
        })
    }

    /**
     * Duplicates are kept, so a handler added twice receives each callback twice.
     */
    override fun addPtrUIHandler(ptrUIHandler: PtrUIHandler) {
        uiHandlers.add(ptrUIHandler)
    }

    /**
     * Depth-first hit test with x and y in parent's coordinates, the same space as each child's
     * hit rect; the first match returns true. HorizontalScrollView and ViewPager count whatever
     * their scroll position, while a RecyclerView counts only if its layout manager scrolls
     * horizontally.
     */
    private fun canChildScrollHorizontally(parent: ViewGroup, x: Float, y: Float): Boolean {
        val count = parent.childCount
        for (i in 0 until count) {
            val child = parent.getChildAt(i)
            val rect = Rect()
            child.getHitRect(rect)
            if (rect.contains(x.toInt(), y.toInt())) {
                if (child is HorizontalScrollView) {
                    return true
                } else if (child is RecyclerView) {
                    val manager = child.layoutManager
                    if (manager != null && manager.canScrollHorizontally()) {
                        return true
                    } else {
                        // Shifts into the child's content coordinates, so a child at left 50 with
                        // scrollX 0 turns x 120 into 70; the items of a vertical list may still
                        // hold horizontal scrollers.
                        val retVal = this.canChildScrollHorizontally(child, x - child.left + child.scrollX, y - child.top + child.scrollY)
                        if (retVal) return true
                    }
                } else if (child is ViewPager) {
                    return true
                } else if (child is ViewGroup) {
                    val ret = this.canChildScrollHorizontally(child, x - child.left + child.scrollX, y - child.top + child.scrollY)
                    if (ret) return true
                }
            }
        }
        return false
    }
}
