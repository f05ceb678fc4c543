/*
 * Spaces a horizontal list with 8dp before each item, 16dp before the first and 16dp after the
 * last.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.support.clutils.util.DensityUtils

/**
 * 横向列表间距，首尾留出较大边距
 */
class ListEdgeSpaceDecoration : RecyclerView.ItemDecoration() {

    private val edgeSpacing = DensityUtils.dp2px(16f)
    private val itemSpacing = DensityUtils.dp2px(8f)

    override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
    ) {
        val position = parent.getChildLayoutPosition(view)
        outRect.left = itemSpacing
        // Position 0 is matched first, so a one-item list gets only the left edge. With no
        // adapter, the last-item branch compares against null and never matches.
        when (position) {
            0 -> {
                outRect.left = edgeSpacing
            }
            parent.adapter?.itemCount?.minus(1) -> {
                outRect.right = edgeSpacing
            }
        }
    }
}
