/*
 * Binds one VideoManual section, showing its tag name as the title and its videos in a horizontal
 * nested list. Each bind creates a fresh LinearLayoutManager and VideoClickAdapter, so no nested
 * state carries over when a holder is recycled.
 */
package com.dratetia.libries.clvideolist.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.dratetia.libraries.clcommunity.util.contextOf
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.libries.clvideolist.R
import com.dratetia.libries.clvideolist.model.VideoManual
import com.dratetia.libries.clvideolist.model.VideoTopic

class VideoManualDelegate(private val click: (carBrandId: Int, bodyId: Int, li: String, topic: VideoTopic) -> Unit) : ItemViewBinder<VideoManual, VideoManualHolder>() {
    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): VideoManualHolder {
        val view = inflater.inflate(R.layout.cl_video_manual, parent, false)
        return VideoManualHolder(view)
    }

    override fun onBindViewHolder2(holder: VideoManualHolder, manual: VideoManual) {
        holder.title.text = manual.tagName
        holder.list.layoutManager = LinearLayoutManager(holder.contextOf(), LinearLayoutManager.HORIZONTAL, false)
        // The adapter gets the section's position at bind time together with the click callback.
        val clickAdapter = VideoClickAdapter(holder.adapterPosition, click)
        holder.list.adapter = clickAdapter
        // Copies the list; a null list passes null to setItems.
        clickAdapter.setItems(manual.list?.toMutableList())
    }
}
