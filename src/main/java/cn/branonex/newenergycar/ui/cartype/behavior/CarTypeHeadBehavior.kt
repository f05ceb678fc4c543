/*
 * Collapsible header behavior for a CoordinatorLayout. It slides the header up through
 * translationY while the content scrolls up, keeping visibleHeight pixels on screen. It slides the
 * header back down only once the scrolling view is at its top. onStartNestedScroll accepts every
 * nested scroll and remembers its target, which isTargetAtTop later checks with the helpers for
 * RecyclerView, WebView, AdapterView and ScrollView.
 */
package cn.branonex.newenergycar.ui.cartype.behavior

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

class CarTypeHeadBehavior : ViewOffsetBehavior<View> {
    companion object {
        /**
         * Part of the header that stays visible when it is fully collapsed: 35 dp converted to
         * pixels.
         */
        private val visibleHeight = dipToPxInt(35)
    }

    interface ScrollTargetProvider {
        fun getScrollTarget(): View
    }

    private var scrollTargetProvider: ScrollTargetProvider? = null
    /**
     * Returns false before any nested scroll has started and for target types other than the four
     * checked, so such targets never pull the header back down.
     */
    fun isTargetAtTop(): Boolean {
        val provider = scrollTargetProvider ?: return false
        val target = provider.getScrollTarget() ?: return false
        if (target is RecyclerView) return isRecyclerViewAtTop(target)
        if (target is WebView) return isWebViewAtTop(target)
        if (target is AdapterView<*>) return isAdapterViewAtTop(target)
        if (target is ScrollView) return isScrollViewAtTop(target)
        return false
    }

    constructor() : super()
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        directTargetChild: View,
        target: View, axes: Int, type: Int
    ): Boolean {
        scrollTargetProvider = object : ScrollTargetProvider {
            override fun getScrollTarget(): View = target
        }
        return true
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View, dx: Int, dy: Int, consumed: IntArray, type: Int
    ) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        // The first two branches pin the header at its limits without consuming anything: 0 when
        // fully shown, and minus height plus visibleHeight when collapsed. The later branches run
        // only while the header can still move.
        when {
            dy <= 0 && child.translationY >= 0 -> child.translationY = 0f
            dy >= 0 && child.translationY <= -(child.height - visibleHeight) -> child.translationY =
                -(child.height - visibleHeight).toFloat()
            dy < 0 -> {
                if (isTargetAtTop()) {
                    // Moves the header down by the scroll amount and consumes all of it, so the
                    // list does not scroll while the header expands.
                    child.translationY -= dy
                    consumed[1] = dy
                }
            }
            else -> {
                // For example, with height 300, visibleHeight 105 and translationY -180, a dy of
                // 40 gives minY -195, newY -195 and consumed 15, leaving 25 pixels for the target
                // to scroll.
                val minY = -(child.height - visibleHeight).toFloat()
                val newY = (child.translationY - dy).coerceAtLeast(minY)
                consumed[1] = (child.translationY - newY).toInt()
                child.translationY = newY
            }
        }
    }

    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View, target: View,
        dxConsumed: Int, dyConsumed: Int,
        dxUnconsumed: Int, dyUnconsumed: Int,
        type: Int
    ) {
        super.onNestedScroll(
            coordinatorLayout,
            child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type
        )
    }

    private fun isAdapterViewAtTop(adapterView: AdapterView<*>?): Boolean {
        if (adapterView != null) {
            val firstVisiblePosition = adapterView.firstVisiblePosition
            val childAt = adapterView.getChildAt(0)
            // A missing first child, as in an empty list, also counts as being at the top.
            if (childAt == null || firstVisiblePosition == 0 && childAt.top == 0) return true
        }
        return false
    }


    private fun isScrollViewAtTop(scrollView: ScrollView?): Boolean {
        if (scrollView != null) {
            var scrollY = scrollView.scrollY
            if (scrollY <= 0) {
                return true
            }
        }
        return false
    }

    private fun isWebViewAtTop(webView: WebView?): Boolean {
        if (webView != null) {
            var scrollY = webView.scrollY
            if (scrollY <= 0) {
                return true
            }
        }
        return false
    }

    private fun isRecyclerViewAtTop(recyclerView: RecyclerView?): Boolean {
        if (recyclerView != null) {
            val layoutManager = recyclerView.layoutManager
            if (layoutManager is LinearLayoutManager) {
                val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                val childAt = recyclerView.getChildAt(0)
                // An empty list, with no child or no visible position, counts as being at the top.
                // Layout managers other than LinearLayoutManager always report false.
                if (childAt == null || firstVisiblePosition < 0 || (firstVisiblePosition == 0 && childAt.top == 0)) return true
            }
        }
        return false
    }
}
