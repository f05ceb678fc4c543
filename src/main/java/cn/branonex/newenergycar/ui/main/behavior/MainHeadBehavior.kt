/*
 * Slides a header view up and down with a nested-scrolling content view in a CoordinatorLayout by
 * setting its translationY, which is kept between 0 and -(height - visibleHeight).
 * onStartNestedScroll records the scroll target. onNestedPreScroll then moves the header before
 * the content scrolls and reports that distance as consumed. A downward drag pulls the header back
 * only once isContainerAtTop finds the recorded target at its top.
 */
package cn.branonex.newenergycar.ui.main.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.ScrollView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.ui.main.behaviorHelper.ViewOffsetBehavior
import cn.branonex.newenergycar.utils.dipToPxInt

class MainHeadBehavior : ViewOffsetBehavior<View> {
    constructor() {

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    }

    interface ScrollableContainer {

        fun getScrollableView(): View

    }

    /**
     * Null until the first nested scroll starts, and isContainerAtTop throws while it is null.
     */
    private var scrollableContainer: ScrollableContainer? = null

    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, directTargetChild: View, target: View, axes: Int, type: Int): Boolean {
        // The view that scrolls is the one whose top decides whether the header may move down.
        scrollableContainer = object : ScrollableContainer {
            override fun getScrollableView(): View = target
        }
        return true
    }

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        // At either limit the header is pinned and nothing is consumed, so the content gets all of
        // dy. That means fully shown for a downward drag, or collapsed to the visible strip for an
        // upward one.
        if (dy <= 0 && child.translationY >= 0) {
            child.translationY = 0f
        } else if (dy >= 0 && child.translationY <= -(child.height - visibleHeight)) {
            child.translationY = -(child.height - visibleHeight).toFloat()
        } else if (dy < 0) {
            //手指下滑，内容到顶后头部才跟着下移
            if (isContainerAtTop()) {
                // dy is negative here, so the header moves down. Consuming the part the header
                // uses stops the content from scrolling by that much too.
                val newY = (child.translationY - dy).coerceAtMost(0f)
                // Example: translationY -100 and dy -30 give newY -70 and consume all -30; at -20,
                // newY clamps to 0, consuming -20 and leaving -10 for the content.
                consumed[1] = (child.translationY - newY).toInt()
                child.translationY = newY
            }
        } else {
            //手上移动，child 向上移动,内容显示多一点
            val newY = (child.translationY - dy).coerceAtLeast(-(child.height - visibleHeight).toFloat())
            consumed[1] = (child.translationY - newY).toInt()
            child.translationY = newY
        }
    }

    override fun onNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type)
    }

    /**
     * Any other view type reports false, which keeps the header from moving down. Throws
     * NullPointerException if no nested scroll has started since this behavior was created.
     */
    fun isContainerAtTop(): Boolean {
        val scrollableView = scrollableContainer?.getScrollableView()
        return if (scrollableView == null) {
            throw NullPointerException("You should set ScrollableContainer")
        } else {
            when (scrollableView) {
                is RecyclerView -> {
                    isRecyclerViewAtTop(scrollableView)
                }
                is WebView -> {
                    isWebViewAtTop(scrollableView)
                }
                is AdapterView<*> -> {
                    isAdapterViewAtTop(scrollableView)
                }
                is ScrollView -> {
                    isScrollViewAtTop(scrollableView)
                }
                else -> {
                    false
                }
            }
        }
    }

    /**
     * No child means an empty list and counts as at top; otherwise position 0 must be first, with
     * its top exactly at 0.
     */
    private fun isAdapterViewAtTop(view: AdapterView<*>?): Boolean {
        if (view == null) return false
        val firstVisiblePosition = view.firstVisiblePosition
        val childAt = view.getChildAt(0)
        return if (childAt == null) {
            true
        } else if (firstVisiblePosition != 0 || childAt.top != 0) {
            false
        } else {
            true
        }
    }

    private fun isScrollViewAtTop(view: ScrollView?): Boolean {
        return view != null && view.scrollY <= 0
    }

    private fun isWebViewAtTop(view: WebView?): Boolean {
        return view != null && view.scrollY <= 0
    }

    /**
     * Other layout managers report false. findFirstVisibleItemPosition returns NO_POSITION (-1)
     * when nothing is laid out, which counts as at top, like a missing child.
     */
    private fun isRecyclerViewAtTop(view: RecyclerView?): Boolean {
        if (view == null) return false
        val layoutManager = view.layoutManager
        if (layoutManager !is LinearLayoutManager) return false
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val childAt = view.getChildAt(0)
        return when {
            childAt == null -> {
                true
            }
            firstVisibleItemPosition < 0 -> {
                true
            }
            firstVisibleItemPosition != 0 || childAt.top != 0 -> {
                false
            }
            else -> {
                true
            }
        }
    }

    companion object {
        private val visibleHeight = dipToPxInt(35)
    }
}
