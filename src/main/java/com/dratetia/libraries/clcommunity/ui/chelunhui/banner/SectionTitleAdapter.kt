/*
 * Shows plain String section headers in a TextView built in code rather than inflated from a
 * layout. The text is 14sp and gray on a light background, with 16dp left padding, 4dp top and
 * bottom padding, and none on the right. Binding only replaces the text.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.banner

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.support.clutils.util.DensityUtils

class SectionTitleAdapter : ItemViewBinder<String, RecyclerView.ViewHolder>() {

    /**
     * The same TextView is passed as both textView and itemView, which is what lets binding cast
     * itemView to TextView.
     */
    class SectionTitleViewHolder(val textView : TextView, itemView: View) :
            RecyclerView.ViewHolder(itemView) {
    }


    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val textView = TextView(parent.context)
        textView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        textView.textSize = 14f
        // Turning off font padding limits the line height to the font's own metrics, so the 4dp
        // vertical padding sets the spacing.
        textView.setIncludeFontPadding(false)
        textView.setTextColor(
                ResourcesCompat.getColor(
                        parent.resources,
                        R.color.cl_999_color,
                        null
                )
        )
        textView.setPadding(DensityUtils.dp2px(16f), DensityUtils.dp2px(4f), 0, DensityUtils.dp2px(4f))

        textView.setBackgroundColor(
                ResourcesCompat.getColor(
                        parent.resources,
                        R.color.cl_f4f5f6_color,
                        null
                )
        )
        return SectionTitleViewHolder(textView, textView)
    }

    override fun onBindViewHolder2(holder: RecyclerView.ViewHolder, item: String) {
        // The cast holds only for holders made by onCreateViewHolder2 above; a holder whose
        // itemView is not a TextView would throw.
        with(holder.itemView as TextView) {
            text = item
        }

    }
}
