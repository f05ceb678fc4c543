/*
 * Draws a drawable divider after each visible child of a RecyclerView laid out by a
 * LinearLayoutManager, skipping the child whose id is element_bottom_bar. getItemOffsets reserves
 * a gap after every item: the drawable's intrinsic height below it in vertical lists, or its
 * intrinsic width to its right otherwise. onDraw makes the same orientation check, then
 * drawVertical or drawHorizontal paints into that gap, shifted by the four constructor margins.
 * One drawable is loaded in init and re-bounded for each child.
 */
package cn.branonex.newenergycar.ui.main.divider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R

/**
 * 设置 RecyclerView 的分割线。
 * <br></br>
 * 用法：
 * `rv.addItemDecoration(DividerDecoration(context, drawableResId, leftMargin, rightMargin, topMargin, bottomMargin))`
 */
class DividerDecoration(
    context: Context, drawableResId: Int,
    private val leftMargin: Int, private val rightMargin: Int,
    private val topMargin: Int, private val bottomMargin: Int
) : RecyclerView.ItemDecoration() {

    private val divider: Drawable

    /**
     * Both getItemOffsets and onDraw call this, so any layout manager that is not a
     * LinearLayoutManager makes the decoration throw IllegalStateException.
     */
    private fun getOrientation(parent: RecyclerView): Int {
        try {
            val manager = parent.layoutManager as LinearLayoutManager
            return manager.orientation
        } catch (e: ClassCastException) {
            throw IllegalStateException("DividerDecoration can only be used with a LinearLayoutManager.", e)
        }

    }

    init {
        divider = context.resources.getDrawable(drawableResId)
    }

    fun drawHorizontal(c: Canvas, parent: RecyclerView) {
        val top = parent.paddingTop
        val bottom = parent.height - parent.paddingBottom
        val paddingLeft = parent.paddingLeft
        val paddingRight = parent.width - parent.paddingRight
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val layoutParams = child.layoutParams as RecyclerView.LayoutParams
            // no divider after the bottom bar or hidden children
            if (child.id != R.id.element_bottom_bar && child.visibility == View.VISIBLE) {
                // The divider starts at the child's right edge plus its right margin, but never
                // left of the parent's padding, and is capped at the inner right edge; e.g.
                // child.right 300, margin 8, width 2, parent width 1000 with no padding gives
                // 308..310.
                val left = Math.max(paddingLeft, child.right + layoutParams.rightMargin)
                val right = Math.min(paddingRight, left + divider.intrinsicWidth)
                // Each constructor margin is added to its edge, so a positive rightMargin or
                // bottomMargin moves that edge right or down rather than insetting it.
                divider.setBounds(left + leftMargin, top + topMargin, right + rightMargin, bottom + bottomMargin)
                divider.draw(c)
            }
        }
    }

    fun drawVertical(c: Canvas, parent: RecyclerView) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        val paddingTop = parent.paddingTop
        val paddingBottom = parent.height - parent.paddingBottom
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val layoutParams = child.layoutParams as RecyclerView.LayoutParams
            // no divider after the bottom bar or hidden children
            if (child.id != R.id.element_bottom_bar && child.visibility == View.VISIBLE) {
                // Same clamping vertically, e.g. child.bottom 120, no margin, intrinsic height 1,
                // inner bottom 800 gives top 120, bottom 121, then each edge is shifted by its
                // constructor margin.
                val top = Math.max(paddingTop, child.bottom + layoutParams.bottomMargin)
                val bottom = Math.min(paddingBottom, top + divider.intrinsicHeight)
                divider.setBounds(left + leftMargin, top + topMargin, right + rightMargin, bottom + bottomMargin)
                divider.draw(c)
            }
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        if (getOrientation(parent) == VERTICAL) {
            // The gap is reserved for every item, including the bottom bar and hidden children
            // that the draw step skips.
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

    companion object {

        /**
         * Any orientation other than this value is handled as horizontal.
         */
        private val VERTICAL = LinearLayoutManager.VERTICAL
    }
}
