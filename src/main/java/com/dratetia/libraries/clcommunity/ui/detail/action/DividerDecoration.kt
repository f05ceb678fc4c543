/*
 * Sets and paints the gap below each item of a RecyclerView backed by a MultiTypeAdapter. The
 * choice depends on the item's class and on the class of the next non-spacer item. getItemOffsets
 * sizes that gap, and onDraw, through drawVertical, fills the same gap with the divider colour,
 * the background colour or a mix of both. The two passes agree only because drawVertical reads the
 * gap back from the decorated bounds and repeats the class pairings used for sizing. Both passes
 * cast the adapter to MultiTypeAdapter, so any other adapter type fails.
 */
package com.dratetia.libraries.clcommunity.ui.detail.action

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.model.dratetia.PostStatus
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyAction
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyItem
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyTitle
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyToMeItem
import com.dratetia.libraries.clcommunity.model.forum.BaseMainModel
import com.dratetia.libraries.clcommunity.ui.filter.FilterOption
import com.dratetia.libraries.clcommunity.ui.reply.ReplyIdItem
import com.dratetia.libraries.clui.adapter.MultiTypeAdapter
import com.dratetia.libraries.clui.loadmore.model.SpacerItem
import com.dratetia.libraries.clui.loadmore.model.ViewItem
import com.dratetia.libraries.clui.loadmore.model.WidgetItem
import com.dratetia.support.clutils.util.DensityUtils
import kotlin.math.roundToInt

class DividerDecoration : RecyclerView.ItemDecoration() {
    /**
     * The thinnest gap, one 0.5dp line; drawVertical also tests for a gap of exactly this height.
     */
    private var dividerHeight: Int = DensityUtils.dp2px(0.5f)
    private var smallSpace: Int = DensityUtils.dp2px(5f)
    private var mediumSpace: Int = DensityUtils.dp2px(8f)
    private var largeSpace: Int = DensityUtils.dp2px(16f)
    /**
     * A scratch Rect that getDecoratedBoundsWithMargins fills for each child in turn; it is
     * cleared after each use.
     */
    private val bounds: Rect = Rect()

    private var dividerDrawable: Drawable = ColorDrawable(Color.parseColor("#e8e8e8"))
    private var backgroundDrawable: Drawable = ColorDrawable(Color.WHITE)

    /**
     * Returns null for out-of-range positions, including RecyclerView.NO_POSITION (-1), so callers
     * can compare the result without their own bounds checks.
     */
    private fun getItemClass(adapter: MultiTypeAdapter, position: Int): Class<*>? {
        if (position < adapter.itemCount && position >= 0) {
            return adapter.getItemClass(adapter.getItem(position))
        }
        return null
    }

    private fun getItemClassAt(position: Int, adapter: MultiTypeAdapter): Class<*>? {
        if (position < adapter.itemCount && position >= 0) {
            return adapter.getItemClass(adapter.getItem(position))
        }
        return null
    }

    // Skips spacer items and returns the class of the next real item, if any.
    private fun getNextItemClass(position: Int, adapter: MultiTypeAdapter, parent: RecyclerView): Class<*>? {
        // Recurses one position at a time, so runs of spacers are skipped. For items [ReplyItem,
        // SpacerItem, SpacerItem, ReplyTitle], a call at 1 returns ReplyTitle, and running past
        // the end returns null.
        return if (position < adapter.itemCount && position >= 0) {
            val itemClass = getItemClassAt(position, adapter)
            if (itemClass == null || itemClass == SpacerItem::class.java) {
                getNextItemClass(position + 1, adapter, parent)
            } else {
                itemClass
            }
        } else {
            null
        }
    }

    private fun drawVertical(canvas: Canvas, parent: RecyclerView) {
        val adapter = parent.adapter as MultiTypeAdapter
        // Saved so that restore at the end undoes the padding clip below.
        canvas.save()
        val left: Int
        val right: Int
        // With clipToPadding, lines span only the area inside the padding and cannot paint over
        // it; otherwise they run the full width.
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            canvas.clipRect(left, parent.paddingTop, right,
                    parent.height - parent.paddingBottom)
        } else {
            left = 0
            right = parent.width
        }
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            parent.getDecoratedBoundsWithMargins(child, bounds)
            // The painted band runs from the child's bottom to the bottom of its decorated bounds,
            // which is the bottom offset from getItemOffsets plus any bottom margin. Both edges
            // are shifted by translationY so the band moves with an animating item.
            val bottom = bounds.bottom + child.translationY.roundToInt()
            val top = child.bottom + child.translationY.roundToInt()
            val from = getItemClass(adapter, position)
            val to = getNextItemClass(position + 1, adapter, parent)

            // True when the gap is exactly one line tall, as between two BaseMainModel items; such
            // bands are then inset by largeSpace (16dp) on both sides.
            val isLastInGroup = bounds.bottom - child.bottom == dividerHeight
            val newLeft = left + if (isLastInGroup) largeSpace else 0
            val newRight = right - if (isLastInGroup) largeSpace else 0
            when {
                // A ReplyToMeItem followed by PostStatus has a mediumSpace gap, which is filled
                // with the background colour rather than the divider colour.
                from == ReplyToMeItem::class.java && to == PostStatus::class.java -> {
                    backgroundDrawable.setBounds(newLeft, top, newRight, bottom)
                    backgroundDrawable.draw(canvas)
                }
                from == ReplyTitle::class.java -> {
                    // Reply titles get no divider.
                }
                // PostStatus followed by ReplyTitle has a gap of mediumSpace + largeSpace (24dp):
                // the top 16dp is painted in the background colour and the bottom 8dp in the
                // divider colour.
                from == PostStatus::class.java && to == ReplyTitle::class.java -> {
                    backgroundDrawable.setBounds(newLeft, top, newRight, bottom - mediumSpace)
                    backgroundDrawable.draw(canvas)
                    dividerDrawable.setBounds(newLeft, bottom - mediumSpace, newRight, bottom)
                    dividerDrawable.draw(canvas)
                }
                // PostStatus followed by ReplyItem or FilterOption has a gap of largeSpace +
                // dividerHeight: 16dp of background, then a 0.5dp line indented 48dp on the left
                // and 16dp on the right.
                from == PostStatus::class.java && (to == ReplyItem::class.java || to == FilterOption::class.java) -> {
                    backgroundDrawable.setBounds(newLeft, top, newRight, bottom - dividerHeight)
                    backgroundDrawable.draw(canvas)
                    dividerDrawable.setBounds(newLeft + largeSpace * 3, bottom - dividerHeight, newRight - largeSpace, bottom)
                    dividerDrawable.draw(canvas)
                }
                // A FilterOption's line is indented by 32dp on the left only.
                from == FilterOption::class.java -> {
                    dividerDrawable.setBounds(newLeft + largeSpace * 2, top, newRight, bottom)
                    dividerDrawable.draw(canvas)
                }
                else -> {
                    // Any other pair fills the whole gap with the divider colour; where the gap is
                    // zero, top equals bottom and nothing shows.
                    dividerDrawable.setBounds(newLeft, top, newRight, bottom)
                    dividerDrawable.draw(canvas)
                }
            }
            // Cleared so that no bounds carry over to the next child.
            bounds.setEmpty()
        }
        canvas.restore()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // NO_POSITION (-1), returned for a view not bound to an adapter position, skips the rules
        // and leaves outRect as it was passed in.
        if (position >= 0) {
            val adapter = parent.adapter as MultiTypeAdapter

            val itemClass = getItemClassAt(position, adapter)
            when {
                // A WidgetItem always gets a smallSpace (5dp) gap, whatever follows it.
                itemClass == WidgetItem::class.java -> outRect.bottom = smallSpace
                // Posts and reply ids share one rule: a 0.5dp line between two of them, no gap at
                // the end of the list, and a 5dp gap before anything else.
                itemClass != null && BaseMainModel::class.java.isAssignableFrom(itemClass) ||
                        itemClass == ReplyIdItem::class.java -> {
                    val nextItemClass = getNextItemClass(position + 1, adapter, parent)
                    when {
                        nextItemClass != null && BaseMainModel::class.java.isAssignableFrom(nextItemClass) ||
                                nextItemClass == ReplyIdItem::class.java -> outRect.bottom = dividerHeight
                        nextItemClass == null -> outRect.bottom = 0
                        else -> outRect.bottom = smallSpace
                    }
                }
                itemClass == ReplyTitle::class.java -> {
                    outRect.bottom = dividerHeight
                }
                // A ReplyAction starts with a line, which widens to 5dp before a ReplyTitle and
                // drops to 0 at the end of the list or before a ViewItem.
                itemClass == ReplyAction::class.java -> {
                    outRect.bottom = dividerHeight
                    when (getNextItemClass(position + 1, adapter, parent)) {
                        ReplyTitle::class.java -> outRect.bottom = smallSpace
                        null, ViewItem::class.java -> outRect.bottom = 0
                    }
                }
                // A FilterOption has a line unless it is last or is followed by a ViewItem.
                itemClass == FilterOption::class.java -> {
                    outRect.bottom = dividerHeight
                    when (getNextItemClass(position + 1, adapter, parent)) {
                        null, ViewItem::class.java -> outRect.bottom = 0
                    }
                }
                itemClass == ReplyToMeItem::class.java -> {
                    when (getNextItemClass(position + 1, adapter, parent)) {
                        PostStatus::class.java -> outRect.bottom = mediumSpace
                        else -> outRect.bottom = 0
                    }
                }
                // Only these next classes set a gap for PostStatus; before any other class,
                // outRect is left as it was passed in.
                itemClass == PostStatus::class.java -> {
                    when (getNextItemClass(position + 1, adapter, parent)) {
                        ReplyTitle::class.java -> outRect.bottom = mediumSpace + largeSpace
                        ReplyItem::class.java, FilterOption::class.java -> outRect.bottom = largeSpace + dividerHeight
                    }
                }
            }
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)

        // Nothing is drawn until a layout manager is attached.
        if (parent.layoutManager == null) {
            return
        }

        drawVertical(c, parent)
    }
}
