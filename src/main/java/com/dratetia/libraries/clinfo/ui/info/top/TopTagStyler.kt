/*
 * Styles the small tag TextView of feed items. Both functions give it the same unclickable tag
 * background, wrap-content size, padding and tertiary text colour. They differ only in the text
 * they set and in whether they touch visibility.
 */
package com.dratetia.libraries.clinfo.ui.info.top

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.dratetia.libraries.clinfo.R
import com.dratetia.support.clutils.util.DensityUtils

object TopTagStyler {

    /**
     * Always makes the view visible and writes the fixed "置顶" label, so callers need not set
     * visibility themselves.
     */
    fun applyTopStyle(text: TextView) {
        text.visibility = View.VISIBLE
        text.background = ContextCompat.getDrawable(text.context, R.drawable.clui_tag_unclickable_background)
        text.text = "置顶"
        // The cast requires the TextView to sit in a ConstraintLayout; params from any other
        // parent make it throw. Reassigning the params afterwards makes the new size take effect.
        val layoutParams = text.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
        layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
        text.layoutParams = layoutParams
        text.setPadding(
            DensityUtils.dp2px(5f), DensityUtils.dp2px(1f),
            DensityUtils.dp2px(5f), DensityUtils.dp2px(1f)
        )
        text.setTextColor(ContextCompat.getColor(text.context, R.color.clTextColorTertiary))
    }

    /**
     * Unlike applyTopStyle, this leaves visibility as it is, so a hidden view stays hidden after
     * styling.
     */
    fun applyTagStyle(text: TextView, tagName: String) {
        text.background = ContextCompat.getDrawable(text.context, R.drawable.clui_tag_unclickable_background)
        text.text = tagName
        val layoutParams = text.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
        layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
        text.layoutParams = layoutParams
        text.setPadding(
            DensityUtils.dp2px(5f), DensityUtils.dp2px(1f),
            DensityUtils.dp2px(5f), DensityUtils.dp2px(1f)
        )
        text.setTextColor(ContextCompat.getColor(text.context, R.color.clTextColorTertiary))
    }
}
