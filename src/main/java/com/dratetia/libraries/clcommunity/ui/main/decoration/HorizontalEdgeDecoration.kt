/*
 * Gives each item in a horizontal row a left gap of 8dp, widens the first item's left gap to 16dp
 * and adds a 16dp right gap after the last item, so the row's outer edges are wider than its inner
 * gaps.
 */
package com.dratetia.libraries.clcommunity.ui.main.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.support.clutils.util.DensityUtils

class HorizontalEdgeDecoration : RecyclerView.ItemDecoration() {
    private val edgeGap = DensityUtils.dp2px(16f)
    private val innerGap = DensityUtils.dp2px(8f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val itemPosition = parent.getChildLayoutPosition(view)
        outRect.left = innerGap
        if (itemPosition == 0) {
            outRect.left = edgeGap
        } else {
            val adapter = parent.adapter
            // With a single item, position 0 takes the first branch, so that item gets the wide
            // left edge but no right edge.
            if (adapter != null && itemPosition == adapter.itemCount - 1) {
                outRect.right = edgeGap
            }
        }
    }
}
