/*
 * Sets item spacing in a two-column staggered grid according to item type. ViewItem rows get space
 * above and below, WidgetItem rows get space only below, and every other item gets top space plus
 * side insets that depend on its column. It casts to StaggeredGridLayoutManager layout params and
 * to MultiTypeAdapter, so it needs both.
 */
package com.dratetia.libraries.clcommunity.ui.information.c

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dratetia.libraries.clui.adapter.MultiTypeAdapter
import com.dratetia.libraries.clui.loadmore.model.ViewItem
import com.dratetia.libraries.clui.loadmore.model.WidgetItem
import com.dratetia.support.clutils.util.DensityUtils

internal class MasonryItemDecoration : RecyclerView.ItemDecoration() {

    private var topSpacing = DensityUtils.dp2px(8f)
    private var sideSpacing = DensityUtils.dp2px(16f)
    private var centerSpacing = DensityUtils.dp2px(4f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutParams = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
        val position = parent.getChildAdapterPosition(view)
        // A view without an adapter position keeps the offsets it was given.
        if (position == RecyclerView.NO_POSITION) return
        val index = layoutParams.spanIndex
        val adapter = parent.adapter as MultiTypeAdapter
        val itemClass: Class<*> = adapter.getItemClass(adapter.getItem(position))
        if (itemClass == ViewItem::class.java) {
            outRect.top = topSpacing
            outRect.bottom = topSpacing
        } else if (itemClass == WidgetItem::class.java) {
            outRect.bottom = topSpacing
        } else {
            outRect.top = topSpacing
            // Even span indexes are the left column, with 16 dp on the outer side and 2 dp toward
            // the centre, so two neighbours meet with a 4 dp gap.
            if (index % 2 == 0) { //左侧
                outRect.left = sideSpacing
                outRect.right = centerSpacing / 2
            } else {
                outRect.left = centerSpacing / 2
                outRect.right = sideSpacing
            }
        }
    }
}
