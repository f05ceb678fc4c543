/*
 * Binds a TitleModel to a header row that holds a single TextView. onCreateViewHolder2 inflates
 * the header layout and finds the text view once per holder, and onBindViewHolder2 only copies the
 * title into it, with no click handling.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider.carcards

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.model.TitleModel
import com.dratetia.libraries.clui.adapter.ItemViewBinder

class RecommendTitleProvider: ItemViewBinder<TitleModel, RecommendTitleProvider.TitleViewHolder>() {
    class TitleViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tvTitle)
    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): TitleViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.ci_item_detail_recommend_title, parent, false)
        return TitleViewHolder(view)
    }

    override fun onBindViewHolder2(holder: TitleViewHolder, model: TitleModel) {
        holder.titleView.text = model.title
    }
}
