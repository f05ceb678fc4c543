/*
 * Sets the bottom and side offsets of forum list items from each item's class and from the class
 * of the next item that has one, then paints those offset strips gray or white beneath the items.
 * getItemOffsets and drawVertical use the same three-way test: card-like section types,
 * MainTopicReply rows, and everything else. Both look up classes through getItemClass, which gives
 * disabled FilterOption items no class, and through findItemClass, which skips such items to reach
 * the next one that has a class. The parent's adapter must be a MultiTypeAdapter, because both
 * paths cast to it.
 */
package com.dratetia.libraries.clcommunity.ui.main.decoration

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumSectionAd
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumSectionDivider
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumSectionEmpty
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumSectionError
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumSectionFooter
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumSectionHeader
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumSectionLoading
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumSectionMore
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumSectionTitle
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateEmpty
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateLoading
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel.MainTopicReply
import com.dratetia.libraries.clcommunity.ui.filter.FilterOption
import com.dratetia.libraries.clui.adapter.MultiTypeAdapter
import com.dratetia.support.clutils.util.DensityUtils

class CardDividerDecoration : RecyclerView.ItemDecoration() {
    private var smallGap = DensityUtils.dp2px(4f)
    private var largeGap = DensityUtils.dp2px(16f)
    /**
     * These are the section classes treated as cards. contains compares Class objects by equality,
     * so a subclass of a listed class does not count as a card.
     */
    private val cardTypes = listOf(ForumSectionMore::class.java,
            ForumSectionAd::class.java,
            ForumStateLoading::class.java,
            ForumSectionFooter::class.java,
            ForumStateEmpty::class.java,
            ForumSectionTitle::class.java,
            ForumSectionHeader::class.java,
            ForumSectionDivider::class.java,
            ForumSectionEmpty::class.java,
            ForumSectionError::class.java,
            ForumSectionLoading::class.java)

    /**
     * This rect is reused by getDecoratedBoundsWithMargins for every child while drawing, so no
     * rect is allocated per child.
     */
    private val bounds = Rect()
    private var grayDivider: Drawable = ColorDrawable(Color.parseColor("#f5f5f5"))
    private var whiteDivider: Drawable = ColorDrawable(Color.WHITE)

    /**
     * For each visible child, paints the strip between the child's bottom edge plus its margin and
     * its decorated bottom, which is the space getItemOffsets reserved.
     */
    private fun drawVertical(c: Canvas, parent: RecyclerView) {
        c.save()
        val left: Int
        val right: Int
        // With clipToPadding set, the strip spans only the padded width and the canvas is clipped
        // to the padding box. Otherwise the strip spans the full width.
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
            // translationY is added to both edges so the strip moves with the child during item
            // animations. Example: child.bottom 200, bottomMargin 0 and a 12px offset give a strip
            // from 200 to 212; a translationY of 5.4 rounds to 5 and moves it to 205 to 217.
            val bottom = bounds.bottom + Math.round(child.translationY)
            val top = child.bottom + params.bottomMargin + Math.round(child.translationY)
            val adapterPosition = parent.getChildAdapterPosition(child)
            // Children that are being removed or are not yet bound have no adapter position and
            // are skipped.
            if (adapterPosition < 0) continue
            val itemClass = getItemClass(adapterPosition, adapter)
            // 分割线 color
            if (cardTypes.contains(itemClass)) { // card 后面的分割线
                // When a card is followed by a reply, getItemOffsets gives the card a bottom
                // offset of 0, so top equals bottom and the white strip has no height.
                val nextItemClass = findItemClass(adapterPosition + 1, adapter, parent)
                if (nextItemClass == MainTopicReply::class.java) {
                    whiteDivider.setBounds(left, top, right, bottom)
                    whiteDivider.draw(c)
                } else {
                    grayDivider.setBounds(left, top, right, bottom)
                    grayDivider.draw(c)
                }
            } else if (itemClass == MainTopicReply::class.java) {
                val nextItemClass = findItemClass(adapterPosition + 1, adapter, parent)
                if (nextItemClass == MainTopicReply::class.java) {
                    //draw white divider
                    whiteDivider.setBounds(0, 0, 0, 0)
                    whiteDivider.draw(c)
                } else { // topic 最后条回复之间的灰色分割线
                    // The last reply of a topic has a bottom offset of smallGap + largeGap.
                    // Starting the gray strip at top + largeGap leaves the first largeGap
                    // unpainted and fills only the final smallGap, which is the last 4dp of the
                    // 20dp gap.
                    grayDivider.setBounds(left, top + largeGap, right, bottom)
                    grayDivider.draw(c)
                }
            } else { // 其他类型的，直接画分割线
                // Items with no class also reach this branch; their bottom offset is 0, so the
                // gray strip is empty.
                grayDivider.setBounds(left, top, right, bottom)
                grayDivider.draw(c)
            }
        }
        c.restore()
    }

    /**
     * Chooses the offsets from the item's class and, for cards and replies, from the class of the
     * next item that has a class.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val adapterPosition = parent.getChildAdapterPosition(view)
        if (adapterPosition < 0) return
        val adapter = parent.adapter as MultiTypeAdapter
        val itemClass = getItemClass(adapterPosition, adapter)
        if (cardTypes.contains(itemClass)) { // card 后面的 item 间距
            val nextItemClass = findItemClass(adapterPosition + 1, adapter, parent)
            if (nextItemClass == MainTopicReply::class.java) { // topic 的第一个回复前间距 = 0
                outRect.bottom = 0
            } else {
                outRect.bottom = smallGap
            }
        } else if (itemClass == MainTopicReply::class.java) {
            // Replies are inset by largeGap on both sides. Consecutive replies touch with no gap,
            // and the last reply before another type gets smallGap + largeGap below it.
            outRect.right = largeGap
            outRect.left = largeGap
            val nextItemClass = findItemClass(adapterPosition + 1, adapter, parent)
            if (nextItemClass == MainTopicReply::class.java) { // topic 的连续回复间距
                outRect.bottom = 0
            } else { // topic 回复与其他类型的间距
                outRect.bottom = smallGap + largeGap
            }
        } else if (itemClass == null) {
            outRect.bottom = 0
        } else { // 其他类型的 bottom = smallGap
            outRect.bottom = smallGap
        }
    }

    /**
     * Does nothing until a layout manager is attached. Strips are drawn in onDraw, so they lie
     * under the item views.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        if (parent.layoutManager == null) return
        drawVertical(c, parent)
    }

    /**
     * position 不合法，返回 null
     * item 无法取 class，返回 null
     */
    private fun getItemClass(position: Int, adapter: MultiTypeAdapter): Class<*>? {
        return if (position >= adapter.itemCount) null else {
            val item = adapter.getItem(position)
            if (item is FilterOption) {
                if (item.enabled)
                    adapter.getItemClass(item)
                else null
            } else adapter.getItemClass(item)
        }
    }

    /**
     * 往下遍历返回可用 position 的 class
     */
    private fun findItemClass(position: Int, adapter: MultiTypeAdapter, recyclerView: RecyclerView): Class<*>? {
        return if (position >= adapter.itemCount) null else {
            val itemClass = getItemClass(position, adapter)
            if (itemClass == null) {
                findItemClass(position + 1, adapter, recyclerView)
            } else itemClass
        }
    }
}
