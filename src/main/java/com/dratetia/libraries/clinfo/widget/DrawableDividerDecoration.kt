/*
 * Draws a drawable divider after each visible child of a RecyclerView laid out by a
 * LinearLayoutManager. getItemOffsets reserves a strip as tall as the drawable's intrinsic height
 * in vertical lists, or as wide as its intrinsic width in horizontal ones, and onDraw paints into
 * that strip beneath the children. Children with the id clinfo_id_no_divider or not VISIBLE are
 * not drawn over, and vertical lists also skip items whose adapter class is ViewItem or cannot be
 * resolved.
 */
package com.dratetia.libraries.clinfo.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clui.adapter.MultiTypeAdapter
import com.dratetia.libraries.clui.loadmore.model.ViewItem

/**
 * 通用的分割线
 */
class DrawableDividerDecoration(context: Context,
                                drawableResId: Int,
                                private val leftMargin: Int,
                                private val rightMargin: Int,
                                private val topMargin: Int,
                                private val bottomMargin: Int) : RecyclerView.ItemDecoration() {

    /**
     * Loaded once from the resource; its intrinsic size is both the space reserved per item and
     * the thickness of the drawn divider.
     */
    private val divider: Drawable = context.resources.getDrawable(drawableResId)

    /**
     * Both offsets and drawing branch on this result; a layout manager that is not a
     * LinearLayoutManager or one of its subclasses fails the cast, which is rethrown as
     * IllegalStateException.
     */
    private fun getOrientation(recyclerView: RecyclerView): Int {
        val manager: LinearLayoutManager
        try {
            manager = recyclerView.layoutManager as LinearLayoutManager
        } catch (e: ClassCastException) {
            throw IllegalStateException("DividerDecoration can only be used with a LinearLayoutManager.", e)
        }

        return manager.orientation
    }

    private fun drawHorizontal(c: Canvas, parent: RecyclerView) {
        val top = parent.paddingTop
        val bottom = parent.height - parent.paddingBottom
        val leftPadding = parent.paddingLeft
        val rightPadding = parent.width - parent.paddingRight

        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params = child
                    .layoutParams as RecyclerView.LayoutParams
            if (child.id == R.id.clinfo_id_no_divider || child.visibility != View.VISIBLE) {
                // 调用该视图的 view.setId(R.id.clinfo_id_no_divider) 属性，表示该视图不需要分割线
                continue
            }

            // The strip starts past the child's right edge and right margin, never left of the
            // padding, and is one intrinsic width wide, cut at the right padding; child.right 300,
            // rightMargin 8 and width 2 give 308 to 310.
            val left = Math.max(leftPadding, child.right + params.rightMargin)
            val right = Math.min(rightPadding, left + divider.intrinsicWidth)
            divider.setBounds(left + leftMargin, top + topMargin, right + rightMargin,
                    bottom + bottomMargin)
            divider.draw(c)
        }
    }

    private fun drawVertical(c: Canvas, parent: RecyclerView) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        val topPadding = parent.paddingTop
        val bottomPadding = parent.height - parent.paddingBottom

        val childCount = parent.childCount
        // Only vertical lists use the adapter, and it must be a MultiTypeAdapter or this cast
        // throws.
        val multiAdapter = parent.adapter as MultiTypeAdapter
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            // A child being removed can report position -1, which getItemClass turns into null so
            // the child is skipped.
            val itemClass = getItemClass(multiAdapter, parent.getChildAdapterPosition(child))
            if (itemClass == null || itemClass == ViewItem::class.java) {
                continue
            }

            val params = child.layoutParams as RecyclerView.LayoutParams
            if (child.id == R.id.clinfo_id_no_divider || child.visibility != View.VISIBLE) {
                // 调用该视图的 view.setId(R.id.clinfo_id_no_divider) 属性，表示该视图下面不需要分割线
                continue
            }

            // Same clamping vertically: child.bottom 200, bottomMargin 0 and intrinsic height 1
            // give a strip from 200 to 201, cut at the bottom padding.
            val top = Math.max(topPadding, child.bottom + params.bottomMargin)
            val bottom = Math.min(bottomPadding, top + divider.intrinsicHeight)
            divider.setBounds(left + leftMargin, top + topMargin, right + rightMargin,
                    bottom + bottomMargin)
            divider.draw(c)
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Space goes below each item in vertical lists and to its right in horizontal ones,
        // matching where onDraw paints; every item gets it, including those onDraw leaves undrawn.
        if (getOrientation(parent) == VERTICAL) {
            outRect.set(0, 0, 0, divider.intrinsicHeight)
        } else {
            outRect.set(0, 0, divider.intrinsicWidth, 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        if (getOrientation(parent) == VERTICAL) {
            drawVertical(c, parent)
        } else {
            drawHorizontal(c, parent)
        }
    }

    /**
     * Returns null for any position outside 0 until itemCount, such as -1.
     */
    private fun getItemClass(adapter: MultiTypeAdapter, position: Int): Class<*>? {
        return if (position < adapter.itemCount && position >= 0) {
            adapter.getItemClass(adapter.getItem(position))
        } else {
            null
        }
    }

    companion object {

        private const val VERTICAL = LinearLayoutManager.VERTICAL
    }
}
