/*
 * Puts a 6dp light grey gap under a feed row only when both that row and the next counted row are
 * FeatureItem or RepliedFeature. getItemOffsets chooses each row's gap from its own class and the
 * class of the next item that is not skipped. A disabled FilterOption is skipped, so a hidden
 * filter row does not break a run. onDraw fills the space between each child's bottom and its
 * decorated bottom, so rows with a zero gap draw nothing visible. The parent's adapter must be a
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
import com.dratetia.libraries.clcommunity.ui.filter.FilterOption
import com.dratetia.libraries.clui.adapter.MultiTypeAdapter
import com.dratetia.libraries.clui.loadmore.model.ViewItem
import com.dratetia.support.clutils.util.DensityUtils

class FeatureDividerDecoration : RecyclerView.ItemDecoration() {

    /**
     * Matched by exact class, so subclasses of these types do not count as group rows.
     */
    private val groupTypes = listOf(
        FeatureItem::class.java,
        FeatureAdapter.RepliedFeature::class.java
    )

    private var dividerHeight = DensityUtils.dp2px(6f)
    private var divider: Drawable = ColorDrawable(Color.parseColor("#f5f5f5"))
    private val tempRect = Rect()

    // 从 position 开始向后查找第一个不被跳过的条目类型
    private fun findNextItemClass(position: Int, adapter: MultiTypeAdapter, parent: RecyclerView): Class<out Any>? {
        return if (position < adapter.itemCount) {
            // A null class marks a skipped item, so the search moves on. With FeatureItem at 3, a
            // disabled FilterOption at 4 and RepliedFeature at 5, a search from 4 returns
            // RepliedFeature.
            getItemClass(position, adapter) ?: findNextItemClass(position + 1, adapter, parent)
        } else {
            null
        }
    }

    private fun drawVertical(canvas: Canvas, parent: RecyclerView) {
        canvas.save()
        val left: Int
        val right: Int
        // Clipping to the padded area keeps dividers out of the padding while children scroll
        // under it.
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
            // Adding translationY keeps the divider attached to its child while the child is
            // animating.
            val bottom: Int = tempRect.bottom + Math.round(child.translationY)
            // The band covers the bottom offset plus any bottom margin, so it is empty when both
            // are zero.
            divider.setBounds(left, child.bottom + Math.round(child.translationY), right, bottom)
            divider.draw(canvas)
        }
        canvas.restore()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Views being removed have no adapter position and get no offset.
        if (position < 0) {
            return
        }
        // If the adapter is of any other type, this cast throws.
        val adapter = parent.adapter as MultiTypeAdapter
        val currentItemClass = getItemClass(position, adapter)
        // Skipped rows and ViewItem rows never get a gap.
        if (currentItemClass == null || currentItemClass == ViewItem::class.java) {
            outRect.bottom = 0
            return
        }
        if (groupTypes.contains(currentItemClass)) {
            val nextItemClass = findNextItemClass(position + 1, adapter, parent)
            // A null next class, meaning the end of the list, is not in groupTypes, so the last
            // group row gets 0.
            if (groupTypes.contains(nextItemClass) || currentItemClass == ViewItem::class.java) {
                outRect.bottom = dividerHeight
            } else {
                outRect.bottom = 0
            }
        } else {
            outRect.bottom = 0
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        if (parent.layoutManager == null) {
            return
        }
        drawVertical(c, parent)
    }

    // 未启用的 FilterOption 视为跳过的条目，返回 null
    private fun getItemClass(position: Int, adapter: MultiTypeAdapter): Class<out Any>? {
        return if (position < adapter.itemCount) {
            val item = adapter.getItem(position)
            // A disabled filter counts as absent, so its neighbours are compared with each other.
            if (item is FilterOption && !item.enabled) {
                return null
            }
            adapter.getItemClass(item)
        } else {
            null
        }
    }
}
