/*
 * Shows the trailing "more" cell of a car card list: the title is stacked two characters per line,
 * and a tap logs an analytics event before opening the model's link.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider.carcards

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.model.SecondMoreModel
import com.dratetia.libraries.clinfo.analytics.EventTracker
import com.dratetia.libraries.clinfo.utils.ViewUtils
import com.dratetia.libraries.clui.adapter.ItemViewBinder

class MoreLinkProvider: ItemViewBinder<SecondMoreModel, MoreLinkProvider.MoreViewHolder>() {
    class MoreViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val titleView = itemView.findViewById<TextView>(R.id.tvTitle)
    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): MoreViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.ci_item_detail_send_car_more, parent, false)
        return MoreViewHolder(view)
    }

    override fun onBindViewHolder2(holder: MoreViewHolder, model: SecondMoreModel) {
        // maxEms of 2 keeps the view no wider than two ems, which matches the two characters per
        // line that wrapTitle produces.
        holder.titleView.text = wrapTitle(model.title)
        holder.titleView.maxEms = 2
        // The listener is replaced on every bind, so a recycled holder opens the link of the model
        // it now shows.
        holder.itemView.setOnClickListener {
            EventTracker.track(holder.itemView.context, "804_usedcar_recommend", "更多推荐")
            ViewUtils.openUrl(holder.itemView.context, model.link)
        }
    }

    // Breaks the title into lines of two characters each.
    fun wrapTitle(title: String): String {
        var rest = title
        var result = ""
        while (rest.length > 2) {
            val start = rest.substring(0, 2)
            result += start + "\n"
            rest = rest.substring(2)
        }

        // No newline follows the last piece: "ABCDE" gives "AB\nCD\nE", "ABCD" gives "AB\nCD", and
        // an empty title stays empty.
        result += rest.substring(0)
        return result
    }
}
