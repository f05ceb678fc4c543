/*
 * Adds bottom gaps and dividers between RecyclerView items according to the model classes a
 * MultiTypeAdapter holds at neighbouring positions. getItemOffsets picks a gap from the current
 * item's class and the next resolvable class, and onDraw fills some of those gaps with an inset
 * thin line or a full-width band. Classes resolve only for positions 1 to itemCount - 1, so the
 * first item and ViewItem entries get neither gap nor divider.
 */
package com.dratetia.libraries.clinfo.widget.divider

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clinfo.model.RelevantCarModel
import com.dratetia.libraries.clinfo.model.info.EmptyInfoTopic
import com.dratetia.libraries.clinfo.model.infodetail.post.ActionModel
import com.dratetia.libraries.clinfo.model.infodetail.post.PostPlaceholder
import com.dratetia.libraries.clinfo.model.infodetail.post.PostReply
import com.dratetia.libraries.clinfo.model.infodetail.post.ReplyTitle
import com.dratetia.libraries.clui.adapter.MultiTypeAdapter
import com.dratetia.libraries.clui.loadmore.model.ViewItem
import com.dratetia.support.clutils.util.DensityUtils

/**
 * <p>RecyclerView 分割线，这里根据 adapter 具体内容增加分割线</p>
 */
class GroupDividerDecoration : RecyclerView.ItemDecoration() {
    /**
     * A 0.5dp gap holds thin lines between like items, a 6dp gap marks section breaks, and the
     * 16dp inset applies only to thin lines.
     */
    private val thinHeight = DensityUtils.dp2px(0.5f)
    private val sectionGap = DensityUtils.dp2px(6f)
    private val horizontalInset = DensityUtils.dp2px(16f)
    private val itemDivider = ColorDrawable(Color.parseColor("#e8e8e8"))
    private val groupDivider = ColorDrawable(Color.parseColor("#f4f5f6"))
    /**
     * Reused for every child so drawing allocates no Rect per frame.
     */
    private val tmpBounds = Rect()

    private fun getItemClass(adapter: MultiTypeAdapter, position: Int): Class<*>? {
        return if (position < adapter.itemCount && position > 0) {
            adapter.getItemClass(adapter.getItem(position))
        } else {
            null
        }
    }

    /**
     * Walks forward past positions whose class lookup gives null, returning null once beyond the
     * last item; recursion depth grows by one per such position.
     */
    private fun findNextItemClass(adapter: MultiTypeAdapter, position: Int): Class<*>? {
        if (position < adapter.itemCount && position > 0) {
            var itemClass = getItemClass(adapter, position)
            if (itemClass == null) {
                itemClass = findNextItemClass(adapter, position + 1)
            }
            return itemClass
        }

        return null
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position < 0) return

        val adapter = parent.adapter as? MultiTypeAdapter ?: return

        val itemClass = getItemClass(adapter, position)
        if (itemClass == null || itemClass == ViewItem::class.java) {
            return
        }

        // First match wins: an item before EmptyInfoTopic or RelevantCarModel gets 0.5dp, a
        // PostReply before ActionModel or any item before ReplyTitle or PostPlaceholder gets 6dp,
        // and all others get no gap.
        val nextItemClass = findNextItemClass(adapter, position + 1)
        if (nextItemClass == EmptyInfoTopic::class.java) {
            outRect.bottom = thinHeight
        } else if (nextItemClass == RelevantCarModel::class.java) {
            outRect.bottom = thinHeight
        } else if (itemClass == PostReply::class.java && nextItemClass == ActionModel::class.java) {
            outRect.bottom = sectionGap
        } else if (nextItemClass == ReplyTitle::class.java) {
            outRect.bottom = sectionGap
        } else if (nextItemClass == PostPlaceholder::class.java) {
            outRect.bottom = sectionGap
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Must be a MultiTypeAdapter; any other adapter makes this cast throw.
        val adapter = parent.adapter as MultiTypeAdapter
        val childCount = parent.childCount

        run {
            var i = 0
            while (i < childCount) {
                val view = parent.getChildAt(i)
                val position = parent.getChildAdapterPosition(view)
                val itemClass = getItemClass(adapter, position)
                if (itemClass == null || itemClass == ViewItem::class.java) {
                    i++
                    continue
                }

                // The decorated bounds include the bottom offset from getItemOffsets, so
                // view.bottom to tmpBounds.bottom spans that gap plus the child's bottom margin.
                parent.getDecoratedBoundsWithMargins(view, tmpBounds)
                // Looks up the following class the same way getItemOffsets does, so each divider
                // lands in a gap reserved there.
                val nextItemClass = findNextItemClass(adapter, position + 1)
                // Thin inset lines are drawn only between two consecutive items of the same class;
                // an EmptyInfoTopic or RelevantCarModel after another class keeps its 0.5dp gap
                // undrawn, as does the PostReply to ActionModel gap.
                if (itemClass == EmptyInfoTopic::class.java && nextItemClass == EmptyInfoTopic::class.java) {
                    itemDivider.setBounds(horizontalInset, view.bottom, parent.width - horizontalInset, tmpBounds.bottom)
                    itemDivider.draw(canvas)
                } else if (itemClass == RelevantCarModel::class.java && nextItemClass == RelevantCarModel::class.java) {
                    //相关车系之间
                    itemDivider.setBounds(horizontalInset, view.bottom, parent.width - horizontalInset, tmpBounds.bottom)
                    itemDivider.draw(canvas)
                } else if (nextItemClass == ReplyTitle::class.java) {
                    //回复题目之前的分割线
                    groupDivider.setBounds(0, view.bottom, parent.width, tmpBounds.bottom)
                    groupDivider.draw(canvas)
                } else if (nextItemClass == PostPlaceholder::class.java) {
                    //占位内容之前的分割线
                    groupDivider.setBounds(0, view.bottom, parent.width, tmpBounds.bottom)
                    groupDivider.draw(canvas)
                } else if (nextItemClass == RelevantCarModel::class.java) {
                }
                i++
            }
        }
    }
}
