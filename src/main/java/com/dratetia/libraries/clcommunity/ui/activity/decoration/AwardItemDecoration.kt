package com.dratetia.libraries.clcommunity.ui.activity.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.support.clutils.util.DensityUtils

/**
 * Spacing of the activity page's horizontal award-winner row: 15dp before the first winner and
 * after the last, 10dp between winners.
 */
class AwardItemDecoration : RecyclerView.ItemDecoration() {
    private val edgeGap = DensityUtils.dp2px(15f)
    private val innerGap = DensityUtils.dp2px(10f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildLayoutPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        outRect.left = if (position == 0) edgeGap else innerGap
        if (count > 0 && position == count - 1) {
            outRect.right = edgeGap
        }
    }
}
