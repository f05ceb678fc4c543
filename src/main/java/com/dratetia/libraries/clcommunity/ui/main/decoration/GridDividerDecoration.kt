/*
 * Sets offsets for grid list items by item class and paints the offset areas. Most items get gray
 * strips below them, ItemTypes cells get white strips below and beside them, and String rows get
 * white strips below them. getItemOffsets decides the sizes, then onDraw runs drawVertical for the
 * bottom strips followed by drawHorizontal for the side strips of ItemTypes cells. Both paths cast
 * the adapter to MultiTypeAdapter, and getItemOffsets also casts each child's layout params to
 * GridLayoutManager.LayoutParams.
 */
package com.dratetia.libraries.clcommunity.ui.main.decoration

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dratetia.libraries.clcommunity.model.detail.ActivityItem
import com.dratetia.libraries.clcommunity.ui.chelunhui.adapter.ItemTypes
import com.dratetia.libraries.clui.adapter.MultiTypeAdapter
import com.dratetia.support.clutils.util.DensityUtils

class GridDividerDecoration : RecyclerView.ItemDecoration() {
    private val smallGap = DensityUtils.dp2px(4f)
    private val mediumGap = DensityUtils.dp2px(8f)
    private val largeGap = DensityUtils.dp2px(16f)
    private val bounds = Rect()
    private var grayDivider: Drawable = ColorDrawable(Color.parseColor("#f4f5f6"))
    private var whiteDivider: Drawable = ColorDrawable(Color.WHITE)

    /**
     * Returns the span count for grid and staggered-grid layout managers, and -1 for any other
     * layout manager or when none is attached.
     */
    private fun getSpanCount(view: RecyclerView): Int {
        var spanCount = -1
        val layoutManager = view.layoutManager
        if (layoutManager is GridLayoutManager) {
            spanCount = layoutManager.spanCount
        } else if (layoutManager is StaggeredGridLayoutManager) {
            spanCount = layoutManager.spanCount
        }
        return spanCount
    }

    /**
     * For each visible ItemTypes cell, fills the left and right offset areas with white, between
     * the cell's decorated bounds and the child's own edges.
     */
    private fun drawHorizontal(c: Canvas, parent: RecyclerView) {
        c.save()
        val adapter = parent.adapter as MultiTypeAdapter
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            parent.getDecoratedBoundsWithMargins(child, bounds)
            val adapterPosition = parent.getChildAdapterPosition(child)
            if (adapterPosition < 0) continue
            val item = adapter.getItem(adapterPosition)
            val itemClass = adapter.getItemClass(item)
            if (itemClass == ItemTypes::class.java) {
                //draw white divider
                whiteDivider.setBounds(bounds.left, bounds.top, child.left, bounds.bottom)
                whiteDivider.draw(c)
                whiteDivider.setBounds(child.right, bounds.top, bounds.right, bounds.bottom)
                whiteDivider.draw(c)
            }
        }
        c.restore()
    }

    private fun drawVertical(c: Canvas, parent: RecyclerView) {
        c.save()
        val left: Int
        val right: Int
        // Clips to the padding box and spans the padded width only when clipToPadding is set;
        // otherwise the strips span the full width.
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            c.clipRect(left,
                    parent.paddingTop,
                    right,
                    parent.height - parent.paddingBottom)
        } else {
            left = 0
            right = parent.width
        }

        val adapter = parent.adapter as MultiTypeAdapter
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            parent.getDecoratedBoundsWithMargins(child, bounds)
            val params = child.layoutParams as RecyclerView.LayoutParams
            val bottom = bounds.bottom + Math.round(child.translationY)
            val top = child.bottom + params.bottomMargin + Math.round(child.translationY)
            val adapterPosition = parent.getChildAdapterPosition(child)
            if (adapterPosition < 0) continue
            val item = adapter.getItem(adapterPosition)
            val itemClass = adapter.getItemClass(item)
            // ItemTypes strips use the cell's own decorated left and right, so each grid cell
            // paints only its own column. String rows and all other classes span the whole usable
            // width.
            if (itemClass == ItemTypes::class.java) {
                //draw white divider
                whiteDivider.setBounds(bounds.left, top, bounds.right, bottom)
                whiteDivider.draw(c)
            } else if (itemClass == String::class.java) {
                whiteDivider.setBounds(left, top, right, bottom)
                whiteDivider.draw(c)
            } else {
                // Classes with no bottom offset also land here; top then equals bottom, so nothing
                // visible is drawn.
                grayDivider.setBounds(left, top, right, bottom)
                grayDivider.draw(c)
            }
        }
        c.restore()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // spanIndex is read before the position check. The cast expects
        // GridLayoutManager.LayoutParams on every child.
        val lp = view.layoutParams as GridLayoutManager.LayoutParams
        val pos = parent.getChildAdapterPosition(view)
        val spanIndex = lp.spanIndex
        if (pos < 0) return
        val adapter = parent.adapter as MultiTypeAdapter
        val item = adapter.getItem(pos)
        val itemClass = adapter.getItemClass(item)
        if (itemClass == ActivityItem::class.java) {
            outRect.bottom = smallGap
        } else if (itemClass == ItemTypes::class.java) {
            //first column
            outRect.left = if (spanIndex == 0) largeGap else mediumGap
            //last column
            outRect.right = if (spanIndex == getSpanCount(parent) - 1) largeGap else mediumGap
            outRect.bottom = largeGap
        } else if (itemClass == String::class.java) {
            // Classes not listed here keep offsets of zero on every side.
            outRect.bottom = largeGap
        }
    }

    /**
     * Does nothing until a layout manager is attached, then paints bottom strips first and side
     * strips second, all under the item views.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        if (parent.layoutManager == null) return
        drawVertical(c, parent)
        drawHorizontal(c, parent)
    }
}
