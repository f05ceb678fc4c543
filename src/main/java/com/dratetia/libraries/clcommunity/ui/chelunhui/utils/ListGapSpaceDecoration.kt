/*
 * Spaces a list with 12dp before each item and 16dp before the first; the last item gets no
 * trailing margin.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.support.clutils.util.DensityUtils

class ListGapSpaceDecoration : RecyclerView.ItemDecoration() {

    private val edgeSpacing = DensityUtils.dp2px(16f)
    private val itemSpacing = DensityUtils.dp2px(12f)

    override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
    ) {
        val position = parent.getChildLayoutPosition(view)

        //条目之间的间距
        outRect.left = itemSpacing
        // A single-item list only hits the position-0 branch. Without an adapter, the second
        // branch compares against null and never matches.
        when (position) {
            0 -> {
                outRect.left = edgeSpacing
            }
            parent.adapter?.itemCount?.minus(1) -> {
                outRect.right = 0
            }
        }
    }

}
