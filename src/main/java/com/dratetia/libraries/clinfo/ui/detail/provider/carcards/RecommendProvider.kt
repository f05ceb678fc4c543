/*
 * Shows a recommendation card as a horizontal list inside a row: each holder builds its own
 * DetailInfoAdapter and layout manager once, and binding only copies the model's list into a new
 * ItemList and replaces the adapter's items.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider.carcards

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.model.info.DetailRecommendModel
import com.dratetia.libraries.clinfo.ui.detail.adapter.DetailInfoAdapter
import com.dratetia.libraries.clui.adapter.ItemList
import com.dratetia.libraries.clui.adapter.ItemViewBinder

class RecommendProvider : ItemViewBinder<DetailRecommendModel, RecommendProvider.RecommendViewHolder>() {

    override fun onCreateViewHolder2(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): RecommendViewHolder {
        // Inflates with the parent's context and does not use the inflater parameter; attachToRoot
        // false leaves attaching the row to the RecyclerView.
        return RecommendViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.ci_detail_recommend, parent, false)
        )
    }

    override fun onBindViewHolder2(holder: RecommendViewHolder, model: DetailRecommendModel) {
        val list: ItemList = ItemList()
        // A null list still leads to replaceItems with an empty ItemList, which clears items a
        // recycled row showed before.
        model.list?.let {
            list.addAll(it)
        }
        holder.adapter.replaceItems(list)
    }

    class RecommendViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val recyclerView = itemView.findViewById<RecyclerView>(R.id.recyclerContent)
        val adapter = DetailInfoAdapter()

        init {
            recyclerView.layoutManager = LinearLayoutManager(itemView.context,RecyclerView.HORIZONTAL,false)
            recyclerView.adapter =adapter
        }
    }
}
