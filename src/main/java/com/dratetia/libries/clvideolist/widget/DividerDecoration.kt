package com.dratetia.libries.clvideolist.widget

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clui.adapter.HeaderFooterAdapter
import com.dratetia.libries.clvideolist.model.PostStatusModel
import com.dratetia.support.clutils.util.DensityUtils

/**
 * The line between the floors of the video reply list: 0.5dp of #e8e8e8 under each floor's
 * closing status row (PostStatusModel), inset 16dp on the left.
 */
class DividerDecoration : RecyclerView.ItemDecoration() {

    private val dividerHeight: Int = DensityUtils.dp2px(0.5f).coerceAtLeast(1)
    private val insetLeft: Int = DensityUtils.dp2px(16f)
    private val paint = Paint().apply { color = Color.parseColor("#e8e8e8") }

    private fun endsFloor(view: View, parent: RecyclerView): Boolean {
        val adapter = parent.adapter as? HeaderFooterAdapter<*> ?: return false
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION || position >= adapter.itemCount) {
            return false
        }
        return adapter.getItem(position) is PostStatusModel
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (endsFloor(view, parent)) {
            outRect.bottom = dividerHeight
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (endsFloor(child, parent)) {
                val top = child.bottom.toFloat()
                c.drawRect((parent.paddingLeft + insetLeft).toFloat(), top,
                    (parent.width - parent.paddingRight).toFloat(), top + dividerHeight, paint)
            }
        }
    }
}
