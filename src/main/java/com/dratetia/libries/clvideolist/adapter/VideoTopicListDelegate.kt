/*
 * Renders a VideoTopicList as a horizontal RecyclerView built in code, showing the topic's videos
 * followed by one MoreModel tile that carries the topic id and url. On bind, an existing
 * TitledVideoAdapter is updated in place. Otherwise a new one is created, its item types are
 * registered and its items are set before it is attached.
 */
package com.dratetia.libries.clvideolist.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.libries.clvideolist.helper.ItemSpacingDecoration
import com.dratetia.libries.clvideolist.model.MoreModel
import com.dratetia.libries.clvideolist.model.VideoTopicList

class VideoTopicListDelegate(private val type: String?,
                             private val from: String?) : ItemViewBinder<VideoTopicList, RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val rv = RecyclerView(parent.context)
        rv.layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
        // Full parent width, height taken from the items.
        rv.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        rv.addItemDecoration(ItemSpacingDecoration())
        rv.setBackgroundColor(Color.WHITE)
        // The same RecyclerView serves as both the holder's itemView and its recyclerView field.
        return TopicListHolder(rv, rv)
    }

    override fun onBindViewHolder2(holder: RecyclerView.ViewHolder, item: VideoTopicList) {
        val recyclerView = holder.itemView as RecyclerView
        // A null or empty list removes the adapter, so a recycled row shows no previous items.
        item.list?.takeIf { it.isNotEmpty() }?.let { list ->
            val adapter = recyclerView.adapter
            if (adapter != null) {
                // The MoreModel goes last, so three videos give four items with the more tile at
                // the end.
                val data = mutableListOf<Any>().also {
                    it.addAll(list)
                    it.add(MoreModel(item.id, item.url))
                }
                // Reuse the current adapter; any other adapter type gets replaced below
                val existingAdapter = adapter as? TitledVideoAdapter
                if (existingAdapter != null) {
                    // updateData receives the combined items plus the raw list and the topic
                    // position.
                    existingAdapter.updateData(data, item.list, item.pos)
                    return@let
                }
            }
            val newAdapter = TitledVideoAdapter(holder.itemView.context, type, from, list, item.pos)
            // This is called before setItems, and the constructor also receives the raw list and
            // position, as updateData does on reuse.
            newAdapter.registerItemTypes()
            val data = mutableListOf<Any>().also {
                it.addAll(list)
                it.add(MoreModel(item.id, item.url))
            }
            newAdapter.setItems(data)
            recyclerView.adapter = newAdapter
        } ?: run { recyclerView.adapter = null }
    }
}
