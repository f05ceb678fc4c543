/*
 * Gives every row a 15dp left and a 9dp right inset, whatever its position or type, and leaves the
 * vertical offsets unchanged.
 */
package com.dratetia.libraries.clcommunity.ui.feature.util

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.support.clutils.util.DensityUtils

class HorizontalSpacingDecoration : RecyclerView.ItemDecoration() {
    private val leftOffset = DensityUtils.dp2px(15f)
    private val rightOffset = DensityUtils.dp2px(9f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = leftOffset
        outRect.right = rightOffset
    }
}
