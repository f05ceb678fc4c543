/*
 * Shows VideoTopic items as staggered cards, passing value as StaggeredVideoAdapter's showUser and
 * click as its click listener. An anonymous subclass adds a report after each bind, and the helper
 * methods update follow and admire state in place.
 */
package com.dratetia.libries.clvideolist.adapter

import com.dratetia.libraries.clui.adapter.HeaderFooterAdapter
import com.dratetia.libries.clvideolist.ReportListener
import com.dratetia.libries.clvideolist.model.VideoTopic

class VideoTopicAdapter(value: Boolean = true, private val listener: ReportListener<String>? = null, click: (Int, VideoTopic) -> Unit)
    : HeaderFooterAdapter<VideoTopic>() {
    init {
        register(VideoTopic::class.java, object : StaggeredVideoAdapter(click, value) {
            override fun onBindViewHolder2(holder: StaggeredVideoAdapter.VideoViewHolder, model: VideoTopic) {
                super.onBindViewHolder2(holder, model)
                // Runs on every bind, including rebinds of a row already shown, and passes an
                // empty string when reportKey is null.
                listener?.onReport(holder.adapterPosition, model.reportKey ?: "")
            }
        })
    }

    fun getTopics(): List<VideoTopic>? = items

    fun updateFollowing(uid: String, isFollow: String) {
        // Changes every topic by that user but notifies nothing, so visible cards show the new
        // state only when they are next bound.
        items?.forEach {
            if (it.user?.uid == uid) {
                it.user?.is_following = isFollow
            }
        }
    }

    fun updateAdmire(tid: String, admires: String, admire: Int) {
        // Stops at the first topic with this tid and notifies only that position with an "admire"
        // payload.
        items?.forEachIndexed { index, videoTopic ->
            if (videoTopic.tid == tid) {
                videoTopic.admires = admires
                videoTopic.is_admire = admire
                notifyItemChanged(index, "admire")
                return
            }
        }
    }
}
