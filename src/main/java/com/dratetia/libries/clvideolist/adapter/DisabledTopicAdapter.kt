/*
 * Shows video topics exactly as VideoListAdapter binds them, then disables the item's action
 * controls so the topic can be viewed but not acted on.
 */
package com.dratetia.libries.clvideolist.adapter

import androidx.fragment.app.FragmentActivity
import com.dratetia.libries.clvideolist.model.VideoTopic

/**
 * Video list adapter whose item actions are all disabled.
 */
class DisabledTopicAdapter(activity: FragmentActivity, from: String?, type: String?, )
    : VideoListAdapter(activity, from, type) {
    override fun onBindViewHolder2(holder: VideoListAdapter.VideoViewHolder, topic: VideoTopic) {
        // Disabling after the base binding means these six controls end up disabled whatever that
        // binding set.
        super.onBindViewHolder2(holder, topic)
        holder.admire.isEnabled = false
        holder.share.isEnabled = false
        holder.avatar.isEnabled = false
        holder.comment.isEnabled = false
        holder.sendPost.isEnabled = false
        holder.ivMore.isEnabled = false
    }
}
