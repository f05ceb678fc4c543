/*
 * Vertical list that reports through one callback whether it has scrolled more than 42dp from the
 * top, and can smooth-scroll a chosen item to the top edge. The scroll listener and a single
 * reusable smooth scroller are both set up when the view is created.
 */
package com.dratetia.libraries.clcommunity.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.support.clutils.util.DensityUtils

class TopicRecyclerView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet?, defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    private var visibilityListener: ((Boolean) -> Unit)? = null

    /**
     * SNAP_TO_START aligns the target item's top with the list's top.
     */
    private val smoothScroller: SmoothScroller = object : LinearSmoothScroller(context) {
        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }
    }

    fun setVisibilityListener(showFun: (Boolean) -> Unit) {
        visibilityListener = showFun
    }

    init {
        addOnScrollListener(object : OnScrollListener() {

            private var verticalOffset = 0

            private val threshold = DensityUtils.dp2px(42f)

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Recomputed on every scroll event, so the callback fires each time, e.g. at 100px
                // with a 126px threshold on a 3x screen it receives false.
                verticalOffset = recyclerView.computeVerticalScrollOffset()
                if (verticalOffset > threshold) {
                    visibilityListener?.invoke(true)
                } else {
                    visibilityListener?.invoke(false)
                }
            }
        })
    }


    fun scrollToTargetPosition(position: Int) {
        smoothScroller.targetPosition = position
        layoutManager?.startSmoothScroll(smoothScroller)
    }

}
