/*
 * Gives each item of a RecyclerView a 4dp gap on every side, widened to 16dp on the outer side of
 * the first and the last item.
 */
package com.dratetia.libraries.clinfo.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.support.clutils.util.DensityUtils

/**
 * <p>为 RecyclerView 添加间隔<p/>
 */
class SpacingDecoration : RecyclerView.ItemDecoration() {
    private val spacing = DensityUtils.dp2px(4f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val adapter = parent.adapter
        val layoutManager = parent.layoutManager
        // Without an adapter or layout manager no spacing is added.
        if (adapter == null || layoutManager == null) {
            return
        }

        val position = layoutManager.getPosition(view)

        // A list with a single item takes this branch, so its right gap stays 4dp rather than
        // 16dp.
        if (position == 0) {
            //第一个
            outRect.left = spacing * 4
            outRect.right = spacing
        } else if (position == adapter.itemCount - 1) {
            //最后一个
            outRect.right = spacing * 4
            outRect.left = spacing
        } else {
            //中间
            outRect.left = spacing
            outRect.right = spacing
        }
        outRect.bottom = spacing
        outRect.top = spacing
    }

}
