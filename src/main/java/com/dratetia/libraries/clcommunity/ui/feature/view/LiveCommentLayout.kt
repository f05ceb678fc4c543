/*
 * Shows a short rolling feed of live comments under a toggle button, where child 0 is always the
 * toggle and each later child is one inflated comment row. addComment appends rows and drops the
 * oldest so at most four remain. onMeasure fixes the height to fit the toggle plus four rows.
 * ToggleClickListener flips the toggle's label to hide or show the rows, and that label text is
 * also the collapsed/expanded state that addComment reads.
 */
package com.dratetia.libraries.clcommunity.ui.feature.view

import android.animation.LayoutTransition
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.studio.CommentAuthor
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ViewUtils

internal open class LiveCommentLayout(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    internal val toggleView: TextView = TextView(context)
    /**
     * This is a template row that is never added to the layout; it exists only so onMeasure can
     * measure one row's height.
     */
    private val itemView: ViewGroup = getItem()

    init {
        // addView uses these params with the 4dp margin, so they replace the ones set on
        // toggleView below.
        val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

        // 折叠评论的按钮
        toggleView.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        toggleView.text = "收起"
        toggleView.textSize = 10f
        toggleView.setTextColor(Color.parseColor("#f4f4f4"))
        lp.bottomMargin = DensityUtils.dp2px(4f)
        toggleView.setBackgroundResource(R.drawable.clcom_shape_7f000_rounded_10corner)
        toggleView.compoundDrawablePadding = DensityUtils.dp2px(2f)
        toggleView.setPadding(
            DensityUtils.dp2px(8f),
            DensityUtils.dp2px(3f),
            DensityUtils.dp2px(8f),
            DensityUtils.dp2px(3f)
        )
        toggleView.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            0,
            R.drawable.clcom_svg_close_wrap,
            0
        )
        toggleView.setOnClickListener(ToggleClickListener(this))

        // 布局变化动画不加延时
        layoutTransition?.setStartDelay(LayoutTransition.CHANGE_APPEARING, 0)
        layoutTransition?.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0)
        layoutTransition?.setStartDelay(LayoutTransition.CHANGING, 0)
        layoutTransition?.setAnimateParentHierarchy(false)

        addView(toggleView, lp)
    }

    private fun addCommentItem(comment: CommentAuthor) {
        val item = getItem()
        // The row layout's first two children must be the name and content TextViews, or these
        // casts fail.
        val tvName = (item.getChildAt(0) as TextView)
        val tvContent = (item.getChildAt(1) as TextView)
        tvName.text = comment.nick
        tvContent.text = comment.comment
        addView(item)
    }

    private fun getItem(): ViewGroup {
        return LayoutInflater.from(context)
            .inflate(R.layout.clcom_live_comment_layout, this, false) as ViewGroup
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height is toggle + 4 rows + 20dp, always EXACTLY, so the size stays fixed while rows
        // come and go. For example, a 30px toggle, 40px rows and 20dp = 60px give 250px.
        val h = ViewUtils.measureHeight(toggleView) +
                ViewUtils.measureHeight(itemView) * 4 +
                DensityUtils.dp2px(20f)
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY))
    }

    fun addComment(comment: CommentAuthor) {
        // While collapsed, new comments are dropped, not queued.
        if ("展开" == toggleView.text.toString()) return
        // Five children means the toggle plus four rows, and index 1 is the oldest row, so
        // toggle,c1..c4 becomes toggle,c2..c5.
        if (childCount >= 5) {
            removeView(getChildAt(1))
        }
        addCommentItem(comment)
    }

}
