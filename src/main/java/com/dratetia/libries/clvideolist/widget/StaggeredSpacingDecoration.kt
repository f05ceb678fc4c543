package com.dratetia.libries.clvideolist.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dratetia.support.clutils.util.DensityUtils

/**
 * Gaps of the two-column video wall: 4dp between the columns and between rows, 8dp at the outer
 * edges.
 */
class StaggeredSpacingDecoration : RecyclerView.ItemDecoration() {

    private val outer: Int = DensityUtils.dp2px(8f)
    private val inner: Int = DensityUtils.dp2px(4f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val params = view.layoutParams as? StaggeredGridLayoutManager.LayoutParams ?: return
        if (params.isFullSpan) {
            return
        }
        if (params.spanIndex == 0) {
            outRect.left = outer
            outRect.right = inner / 2
        } else {
            outRect.left = inner / 2
            outRect.right = outer
        }
        outRect.bottom = inner
    }
}
