/*
 * Shows a SecondCarModel as a horizontally scrolling list nested inside the outer list. Each
 * holder owns its own RecyclerView and DetailTopicAdapter, which are wired together once in init.
 * Each bind builds a fresh ItemList from the model's cars plus its "more" entry and hands that
 * list to the holder's adapter.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider.carcards

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.model.SecondCarModel
import com.dratetia.libraries.clinfo.ui.detail.adapter.DetailTopicAdapter
import com.dratetia.libraries.clui.adapter.ItemList
import com.dratetia.libraries.clui.adapter.ItemViewBinder

class SendCarListProvider: ItemViewBinder<SecondCarModel, SendCarListProvider.SendCarListViewHolder>() {
    class SendCarListViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        private val recyclerView: RecyclerView = itemView.findViewById(R.id.recyclerContent)

        val adapter = DetailTopicAdapter()

        init {
            recyclerView.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.adapter = adapter
        }
    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): SendCarListViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.ci_item_detail_send_car, parent, false)
        return SendCarListViewHolder(view)
    }

    override fun onBindViewHolder2(holder: SendCarListViewHolder, model: SecondCarModel) {
        val items = ItemList()

        // When list is null nothing is replaced, so a recycled holder keeps the items from its
        // previous bind. The more entry is added after the cars, which makes it the last cell.
        model.list?.let {
            items.addAll(it)
            items.add(model.more)

            holder.adapter.replaceItems(items)
        }
    }
}
