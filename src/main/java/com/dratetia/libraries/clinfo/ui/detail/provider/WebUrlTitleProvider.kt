/*
 * Binds a web-page title model to a row showing its title, an optional relative time and its
 * source. The time string is parsed as a Long and formatted. A missing or null result hides the
 * time view, while a parse failure leaves the view as it was.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.model.ClInfoWebTitleModel
import com.dratetia.libraries.clinfo.utils.ValueUtils
import com.dratetia.libraries.clui.adapter.ItemViewBinder

class WebUrlTitleProvider : ItemViewBinder<ClInfoWebTitleModel, WebUrlTitleProvider.WebUrlTitleViewHolder>() {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): WebUrlTitleViewHolder {
        // Inflation uses an inflater taken from the parent's context instead of the one passed in.
        return WebUrlTitleViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.ci_item_web_url_title, parent, false))
    }

    override fun onBindViewHolder2(holder: WebUrlTitleViewHolder, model: ClInfoWebTitleModel) {
        holder.titleView.text = model.title
        try {
            // A null time skips parsing and yields null. A non-numeric string makes toLong() throw
            // NumberFormatException, which is caught below. A null result from formatRelativeTime
            // also hides the view.
            val timeTip = model.time?.toLong()?.let { ValueUtils.formatRelativeTime(it) }
            // The time view is made visible here when there is a time. A null time hides it.
            if (timeTip != null) {
                holder.timeView.text = timeTip
                holder.timeView.visibility = View.VISIBLE
            } else {
                holder.timeView.visibility = View.GONE
            }
        } catch (e: Exception) {
            // An unparseable time leaves the time view unchanged
        }
        // The source is set after the try block, so it is still shown when parsing the time fails.
        holder.srcView.text = model.src
    }

    class WebUrlTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tvTitle)
        val timeView: TextView = itemView.findViewById(R.id.tvTime)
        val srcView: TextView = itemView.findViewById(R.id.tvSrc)
    }

}
