/*
 * Separates each row from the next with a light grey band. FeatureItem and TextItem rows get a 1dp
 * band that starts 14dp in from the left. All other rows get a 6dp band drawn across the full
 * width, while ViewItem rows get none. getItemOffsets reserves the space and drawVertical paints
 * it, and both classify rows through the same getItemClass, so each band's height and inset match.
 * The next item is never checked, so the last row also gets a band. The adapter must be a
 * MultiTypeAdapter.
 */
package com.dratetia.libraries.clcommunity.ui.feature.util

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.model.feature.FeatureItem
import com.dratetia.libraries.clcommunity.ui.feature.feed.FeatureAdapter
import com.dratetia.libraries.clui.adapter.MultiTypeAdapter
import com.dratetia.libraries.clui.loadmore.model.ViewItem
import com.dratetia.support.clutils.util.DensityUtils

class InsetDividerDecoration : RecyclerView.ItemDecoration() {

    private var dividerHeight: Int = DensityUtils.dp2px(6f)
    private var smallDividerHeight: Int = DensityUtils.dp2px(1f)
    private var leftInset: Int = DensityUtils.dp2px(14f)
    private var divider: Drawable = ColorDrawable(Color.parseColor("#f5f5f5"))
    private val tempRect = Rect()

    /**
     * Returns null only for positions at or beyond itemCount; no item type is skipped here.
     */
    private fun getItemClass(position: Int, adapter: MultiTypeAdapter): Class<out Any>? {
        return if (position < adapter.itemCount) {
            val item = adapter.getItem(position)
            adapter.getItemClass(item)
        } else {
            null
        }
    }

    private fun drawVertical(canvas: Canvas, parent: RecyclerView) {
        canvas.save()
        val left: Int
        var right: Int
        // With clipToPadding on, bands are clipped to the padded area and span only between the
        // side paddings.
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            canvas.clipRect(
                left, parent.paddingTop, right,
                parent.height - parent.paddingBottom
            )
        } else {
            left = 0
            right = parent.width
        }
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            parent.getDecoratedBoundsWithMargins(child, tempRect)
            val bottom: Int = tempRect.bottom + Math.round(child.translationY)
            // The inset replaces left rather than adding to it. With paddingLeft 20px and
            // leftInset 42px, the band starts at 42px.
            var childLeft = left
            val position = parent.getChildAdapterPosition(child)
            // A child being removed has no position and keeps a full-width band.
            if (position >= 0) {
                val adapter = parent.adapter as MultiTypeAdapter
                val currentItemClass = getItemClass(position, adapter)
                // 帖子条目下方的分割线左侧缩进
                if (currentItemClass == FeatureItem::class.java || currentItemClass == FeatureAdapter.TextItem::class.java) {
                    childLeft = leftInset
                }
            }
            // The band runs from the child's bottom to its decorated bottom, moved by translationY
            // so it follows animations.
            divider.setBounds(childLeft, child.bottom + Math.round(child.translationY), right, bottom)
            divider.draw(canvas)
        }
        canvas.restore()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position < 0) {
            return
        }
        val adapter = parent.adapter as MultiTypeAdapter
        val currentItemClass = getItemClass(position, adapter)
        if (currentItemClass == null || currentItemClass == ViewItem::class.java) {
            outRect.bottom = 0
            return
        }
        // For example, TextItem gets 1dp and any other non-ViewItem class gets 6dp.
        if (currentItemClass == FeatureItem::class.java || currentItemClass == FeatureAdapter.TextItem::class.java) {
            outRect.bottom = smallDividerHeight
        } else {
            outRect.bottom = dividerHeight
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
