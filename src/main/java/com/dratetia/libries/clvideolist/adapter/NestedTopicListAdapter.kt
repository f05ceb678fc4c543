/*
 * Binds a VideoTopicList row to a horizontally scrolling RecyclerView that is built in code, with
 * no layout inflation. Each bind copies the topics into an item list that ends with a MoreModel
 * carrying the list's id and url. It then either hands those items to the HorizontalVideoAdapter
 * already attached or creates a new one, so a recycled row keeps its inner adapter.
 */
package com.dratetia.libries.clvideolist.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.libries.clvideolist.helper.ItemSpacingDecoration
import com.dratetia.libries.clvideolist.model.MoreModel
import com.dratetia.libries.clvideolist.model.VideoTopicList
import com.dratetia.support.clutils.util.DensityUtils

class NestedTopicListAdapter(
        private val type: String?,
        private val from: String?
) : ItemViewBinder<VideoTopicList, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val recyclerView = RecyclerView(parent.context)
        recyclerView.layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
        // Width follows the parent, but height is fixed at 120dp converted to pixels, so every
        // nested row has the same height whatever it holds.
        recyclerView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(120f))
        recyclerView.addItemDecoration(ItemSpacingDecoration())
        recyclerView.setBackgroundColor(Color.WHITE)
        // The same RecyclerView is the holder's itemView and its stored field; onBindViewHolder2
        // depends on itemView being a RecyclerView when it casts it.
        return NestedListHolder(recyclerView, recyclerView)
    }

    override fun onBindViewHolder2(holder: RecyclerView.ViewHolder, item: VideoTopicList) {
        val recyclerView = holder.itemView as RecyclerView
        // A null or empty list removes the adapter and returns early, so the recycled view
        // shows no previous items.
        val topics = item.list
        if (topics.isNullOrEmpty()) {
            recyclerView.adapter = null
            return
        }
        // If an adapter of another type is attached, the cast below gives null and the code falls
        // through to replace it with a new HorizontalVideoAdapter.
        var adapter = recyclerView.adapter
        if (adapter != null) {
            val items = ArrayList<Any>(topics)
            items.add(MoreModel(id = item.id, url = item.url))
            // 已有横向列表适配器时只更新数据
            val horizontalAdapter = adapter as? HorizontalVideoAdapter
            if (horizontalAdapter != null) {
                // A reused adapter keeps the type, from, list and pos it was built with; only its
                // items are replaced here.
                horizontalAdapter.setItems(items)
                return
            }
        }
        // The new adapter also receives the raw list and item.pos, separately from the items that
        // include the MoreModel.
        adapter = HorizontalVideoAdapter(holder.itemView.context, type, from, item.list, item.pos)
        val items = ArrayList<Any>(topics)
        items.add(MoreModel(id = item.id, url = item.url))
        adapter.setItems(items)
        recyclerView.adapter = adapter
    }

    class NestedListHolder(private val recyclerView: RecyclerView, itemView: View) : RecyclerView.ViewHolder(itemView)
}
