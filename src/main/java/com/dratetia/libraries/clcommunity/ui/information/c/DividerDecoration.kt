/*
 * Paints a thin divider under each RecyclerView row whose item type is not ViewItem.
 * getItemOffsets reserves dividerHeight pixels below such a row, and onDraw, through drawVertical,
 * fills that reserved strip with dividerDrawable. Both methods apply the same ViewItem test, so a
 * change to one must be made in the other too. Both also cast the adapter to MultiTypeAdapter.
 */
package com.dratetia.libraries.clcommunity.ui.information.c

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clui.adapter.MultiTypeAdapter
import com.dratetia.libraries.clui.loadmore.model.ViewItem
import com.dratetia.support.clutils.util.DensityUtils

internal class DividerDecoration : RecyclerView.ItemDecoration() {

    /**
     * One dp in pixels, the bottom offset reserved under every row that is not a ViewItem.
     */
    private var dividerHeight = DensityUtils.dp2px(1f)
    /**
     * Reused for every child on every draw instead of allocating a new Rect.
     */
    private val tempBounds = Rect()
    private var dividerDrawable: Drawable = ColorDrawable(Color.parseColor("#f5f5f5"))
    private var blankDrawable: Drawable = ColorDrawable(Color.WHITE)

    /**
     * Returns null for an index at or past itemCount, and both callers then treat the row like a
     * ViewItem.
     */
    private fun getItemClassAt(index: Int, adapter: MultiTypeAdapter): Class<*>? {
        return if (index < adapter.itemCount) {
            adapter.getItemClass(adapter.getItem(index))
        } else null
    }

    /**
     * With clipToPadding set, it clips to the padded area so dividers stay out of the padding, and
     * the save/restore pair removes that clip for later drawing.
     */
    private fun drawVertical(canvas: Canvas, parent: RecyclerView) {
        canvas.save()
        var left = 0
        val right: Int
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            canvas.clipRect(
                left, parent.paddingTop, right,
                parent.height - parent.paddingBottom
            )
        } else {
            right = parent.width
        }
        val adapter = parent.adapter as MultiTypeAdapter
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            parent.getDecoratedBoundsWithMargins(child, tempBounds)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // The strip runs from the child's bottom plus its bottom margin to the bottom of its
            // decorated bounds, which is the space getItemOffsets added. For example, child bottom
            // 200, margin 0 and decorated bottom 203 give a strip from 200 to 203. Both ends add
            // translationY so the divider moves with an animating row.
            val bottom = tempBounds.bottom + Math.round(child.translationY)
            val top = child.bottom + params.bottomMargin + Math.round(child.translationY)
            val position = parent.getChildAdapterPosition(child)
            // A child without an adapter position (-1) gets no paint.
            if (position >= 0) {
                val itemClass = getItemClassAt(position, adapter)
                if (itemClass != null && itemClass != ViewItem::class.java) {
                    dividerDrawable.setBounds(left, top, right, bottom)
                    dividerDrawable.draw(canvas)
                } else {
                    blankDrawable.setBounds(DensityUtils.dp2px(16f), 0, DensityUtils.dp2px(16f), 0)
                    blankDrawable.draw(canvas)
                }
            }
        }
        canvas.restore()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position >= 0) {
            val adapter = parent.adapter as MultiTypeAdapter
            val itemClass = getItemClassAt(position, adapter)
            if (itemClass != null && itemClass != ViewItem::class.java) {
                outRect.bottom = dividerHeight
            } else {
                outRect.bottom = 0
            }
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        if (parent.layoutManager == null) {
            return
        }
        drawVertical(c, parent)
    }
}
