/*
 * Draws a band under each visible row: getItemOffsets reserves dp2px(1.0f) pixels below every
 * item, and onDraw paints a solid ColorDrawable into that space for each child, following the
 * child's vertical translation.
 */
package cn.branonex.newenergycar.ui.user.topic.holder

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.dratetia.support.clutils.util.DensityUtils

class TopicDividerDecoration : RecyclerView.ItemDecoration() {

    private var dividerHeight = DensityUtils.dp2px(1.0f)
    private val bounds = Rect()
    private var divider: Drawable = ColorDrawable(Color.parseColor("#f5f5f5"))

    private fun drawVertical(canvas: Canvas, parent: RecyclerView) {
        canvas.save()
        var left: Int
        var right: Int

        // With clipToPadding the band spans only the padded area and the canvas is clipped to it;
        // save and restore keep that clip from affecting later drawing.
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            canvas.clipRect(left, parent.paddingTop, right, parent.height - parent.paddingBottom)
        } else {
            left = 0
            right = parent.width
        }

        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            parent.getDecoratedBoundsWithMargins(child, bounds)
            val bottom = bounds.bottom + Math.round(child.translationY)
            // The band runs from the child's bottom to the bottom of its decorated bounds, both
            // shifted by translationY; for example, child.bottom 200, decorated bottom 203 and
            // translationY 0 give a band from 200 to 203.
            divider.setBounds(left, child.bottom + Math.round(child.translationY), right, bottom)
            divider.draw(canvas)
        }
        canvas.restore()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = dividerHeight
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        if (parent.layoutManager == null) {
            return
        }
        drawVertical(c, parent)
    }
}
