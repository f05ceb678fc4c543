/*
 * Puts a thin light-grey divider between consecutive forum rows in a multi-type list.
 * getItemOffsets and onDraw apply the same rule: the item's class must be ForumModel, and the next
 * item whose class can be resolved must be ForumModel too. The offset reserves the space and
 * onDraw paints into it. ViewItem rows never get a divider, and neither does a forum row followed
 * by another type or by the end of the list.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.widget

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.model.ForumModel
import com.dratetia.libraries.clui.adapter.MultiTypeAdapter
import com.dratetia.libraries.clui.loadmore.model.ViewItem
import com.dratetia.support.clutils.util.DensityUtils

class ForumDividerDecoration : RecyclerView.ItemDecoration() {

    /**
     * Measured in pixels, not dp, so the gap is one physical pixel high.
     */
    private val bottomSpacing = 1
    private val dividerInset: Int = DensityUtils.dp2px(16f)
    private val dividerDrawable: ColorDrawable = ColorDrawable(Color.parseColor("#f5f5f5"))
    private val dividerBounds = Rect()

    private fun getItemClass(adapter: MultiTypeAdapter, position: Int): Class<*>? {
        return if (position < adapter.itemCount) {
            adapter.getItemClass(adapter.getItem(position))
        } else {
            null
        }
    }

    /**
     * Skips positions whose class resolves to null and returns null past the end. For example,
     * with a forum row at 3, an unresolved item at 4 and a forum row at 5, row 3 gets a divider.
     */
    private tailrec fun findNextItemClass(adapter: MultiTypeAdapter, position: Int): Class<*>? {
        return if (position < adapter.itemCount) {
            getItemClass(adapter, position) ?: findNextItemClass(adapter, position + 1)
        } else {
            null
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // A view that is being removed has position -1 and gets no offset.
        val position = parent.getChildAdapterPosition(view)
        if (position >= 0) {
            val adapter = parent.adapter as MultiTypeAdapter
            val fromClass = getItemClass(adapter, position)
            if (fromClass != null && fromClass != ViewItem::class.java) {
                val nextItemClass = findNextItemClass(adapter, position + 1)
                if (fromClass == ForumModel::class.java && nextItemClass == fromClass) {
                    outRect.bottom = bottomSpacing
                }
            }
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter as MultiTypeAdapter
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            val fromClass = if (position >= 0) getItemClass(adapter, position) else null
            if (fromClass != null && fromClass != ViewItem::class.java) {
                // The decorated bounds include the 1 px offset, so the divider fills exactly the
                // gap from the child's bottom, inset 16 dp on the left and right.
                parent.getDecoratedBoundsWithMargins(child, dividerBounds)
                val nextItemClass = findNextItemClass(adapter, position + 1)
                if (fromClass == ForumModel::class.java && nextItemClass == fromClass) {
                    dividerDrawable.setBounds(dividerInset,
                            child.bottom,
                            parent.width - dividerInset,
                            dividerBounds.bottom)
                    dividerDrawable.draw(canvas)
                }
            }
        }
    }
}
