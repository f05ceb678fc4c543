/*
 * Handles taps on the live comment toggle, using its label as the only state. The "收起" (collapse)
 * label hides every comment row and slides the whole layout down, and the "展开" (expand) label
 * reverses both. Child 0, the toggle itself, is never hidden.
 */
package com.dratetia.libraries.clcommunity.ui.feature.view

import android.animation.ObjectAnimator
import android.view.View
import com.dratetia.libraries.clcommunity.R

internal class ToggleClickListener(
    private val layout: LiveCommentLayout
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The slide distance is the layout height minus the toggle height, so the toggle ends
        // where the layout's bottom edge was. For example, a 200px layout with a 30px toggle moves
        // 170px over 600 ms.
        if ("收起" == layout.toggleView.text.toString()) {
            // 切换成展开按钮
            layout.toggleView.text = "展开"
            layout.toggleView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0, 0,
                R.drawable.clcom_svg_open_wrap,
                0
            )
            // 隐藏评论
            for (i in 1 until layout.childCount) {
                val child = layout.getChildAt(i)
                child.visibility = View.GONE
            }
            // 向下移动
            ObjectAnimator.ofFloat(
                layout,
                "translationY",
                0f, layout.height.toFloat() - layout.toggleView.height
            ).setDuration(600).start()
        } else {
            // 切换成收起按钮
            layout.toggleView.text = "收起"
            layout.toggleView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0, 0,
                R.drawable.clcom_svg_close_wrap,
                0
            )
            // 显示评论
            for (i in 1 until layout.childCount) {
                val child = layout.getChildAt(i)
                child.visibility = View.VISIBLE
            }
            // 向上移动
            ObjectAnimator.ofFloat(
                layout,
                "translationY",
                layout.height.toFloat() - layout.toggleView.height, 0f
            ).setDuration(600).start()
        }
    }
}
