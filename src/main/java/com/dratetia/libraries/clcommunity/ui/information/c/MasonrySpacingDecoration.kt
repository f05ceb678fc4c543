/*
 * Gives every item in a two-column staggered grid 8 dp of top space plus side insets by column,
 * without looking at the item's type.
 */
package com.dratetia.libraries.clcommunity.ui.information.c

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dratetia.support.clutils.util.DensityUtils

/**
 * 瀑布流RecyclerView间距设置
 */
internal class MasonrySpacingDecoration : RecyclerView.ItemDecoration() {

    private var topSpacing = DensityUtils.dp2px(8f)
    private var sideSpacing = DensityUtils.dp2px(16f)
    private var centerSpacing = DensityUtils.dp2px(4f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutParams = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
        val index = layoutParams.spanIndex
        outRect.top = topSpacing
        // The left column gets 16 dp outside and 2 dp inside, and the right column the mirror, so
        // the centre gap totals 4 dp.
        if (index % 2 == 0) { //左侧
            outRect.left = sideSpacing
            outRect.right = centerSpacing / 2
        } else {
            outRect.left = centerSpacing / 2
            outRect.right = sideSpacing
        }
    }
}
