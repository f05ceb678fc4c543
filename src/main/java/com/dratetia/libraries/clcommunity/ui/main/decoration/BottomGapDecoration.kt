/*
 * Gives every item in a RecyclerView the same 4dp bottom offset, converted to pixels once when the
 * decoration is created, and draws nothing.
 */
package com.dratetia.libraries.clcommunity.ui.main.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.support.clutils.util.DensityUtils

class BottomGapDecoration : RecyclerView.ItemDecoration() {
    private val bottomGap = DensityUtils.dp2px(4f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        parent.getChildLayoutPosition(view)
        outRect.bottom = bottomGap
    }
}
