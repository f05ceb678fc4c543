/*
 * Adds horizontal gaps around RecyclerView items, with a wider leading gap on the first item and a
 * wider trailing gap on the last.
 */
package com.dratetia.libries.clvideolist.helper

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.support.clutils.util.DensityUtils

class ItemSpacingDecoration : RecyclerView.ItemDecoration() {

    private val spacingStart: Int = DensityUtils.dp2px(14f)
    private val spacingEnd: Int = DensityUtils.dp2px(8f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val lastPosition = parent.adapter?.itemCount
        // The first item takes both gaps. With a single item, the last-item branch is never
        // reached, so its trailing gap stays at the smaller 8dp.
        if (position == 0) {
            outRect.left = spacingStart
            outRect.right = spacingEnd
        }else if (lastPosition!=null && position == lastPosition-1){
            outRect.right = spacingStart
        } else {
            outRect.right = spacingEnd
        }
    }
}
