package com.dratetia.libraries.clinfo.ui.detail.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.support.clutils.util.DensityUtils

/**
 * Separates the rows of a reply list with a thin grey line below each row, inset 15dp on the
 * left; the last row gets none.
 */
class ReplyItemDecoration : RecyclerView.ItemDecoration() {
    private val height = Math.max(1, DensityUtils.dp2px(0.5f))
    private val inset = DensityUtils.dp2px(15f)
    private val paint = Paint().apply { color = 0xFFE5E5E5.toInt() }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        outRect.set(0, 0, 0, if (position in 0 until count - 1) height else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val count = parent.adapter?.itemCount ?: 0
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position < 0 || position >= count - 1) continue
            val top = child.bottom.toFloat()
            c.drawRect((child.left + inset).toFloat(), top, child.right.toFloat(), top + height, paint)
        }
    }
}
