package cn.branonex.newenergycar.ui.main.divider

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts [spacing] px between neighbouring items (half of it on each side of every item) and
 * [edgeSpacing] px between the items and the list's own edges.
 */
class SpacingItemDecoration(private val spacing: Int, private val edgeSpacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val half = spacing / 2
        outRect.set(half, half, half, half)
        if (edgeSpacing > 0) {
            val position = parent.getChildAdapterPosition(view)
            if (position == 0) outRect.top += edgeSpacing
            if (position == state.itemCount - 1) outRect.bottom += edgeSpacing
        }
    }
}
