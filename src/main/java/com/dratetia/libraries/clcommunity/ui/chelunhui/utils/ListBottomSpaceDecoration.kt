/*
 * Adds a 4dp gap below each list row, except rows whose adapter class key is TopicGroupType or
 * TopicMultiGroupType.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.ui.chelunhui.adapter.TopicGroupType
import com.dratetia.libraries.clcommunity.ui.chelunhui.adapter.TopicMultiGroupType
import com.dratetia.libraries.clui.adapter.MultiTypeAdapter
import com.dratetia.support.clutils.util.DensityUtils

class ListBottomSpaceDecoration : RecyclerView.ItemDecoration() {

    private val bottomSpacing = DensityUtils.dp2px(4f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.bottom = bottomSpacing

        // Position 0 always keeps the gap, and this check also skips NO_POSITION (-1) for views
        // being removed. The cast assumes the list's adapter is a MultiTypeAdapter.
        if (position > 0) {
            val adapter = parent.adapter as MultiTypeAdapter

            val itemClass = adapter.getItemClass(adapter.getItem(position))
            if (itemClass == TopicGroupType::class.java || itemClass == TopicMultiGroupType::class.java) {
                outRect.bottom = 0
            }

        }
    }

}
