/*
 * Binds topic cards that show a video cover and play the video full screen when the cover is
 * tapped. onBindViewHolder2 takes the long video list, or the short one when that is null. It
 * hands that list to VideoCoverBinder through ifCollectionNotEmpty, then fills the shared topic
 * and count fields.
 */
package com.dratetia.libraries.clcommunity.ui.activity.classify.item

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.ui.activity.viewmodel.TopicItem
import com.dratetia.libraries.clcommunity.ui.detail.FullScreenVideoPlayerActivity
import com.dratetia.libraries.clcommunity.util.ifCollectionNotEmpty
import com.dratetia.libries.clvideolist.model.TopicVideo
import com.dratetia.support.transform.ImageConfig
import com.dratetia.support.transform.ImageLoader

class VideoCardDelegate : BaseCardDelegate<VideoCardDelegate.VideoViewHolder>() {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): VideoViewHolder {
        return VideoViewHolder(inflater.inflate(R.layout.clcom_activity_classfiy_video, parent, false))
    }

    override fun onBindViewHolder2(holder: VideoViewHolder, item: TopicItem) {
        ifCollectionNotEmpty(
            item.topic.long_video ?: item.topic.short_video,
            VideoCoverBinder(holder)
        )
        bindTopic(holder, item.topic, item.user)
        bindCounts(holder, item.topic)
    }

    class VideoViewHolder(itemView: View) : ClassifyBaseHolder(itemView) {
        val picView: ImageView = itemView.findViewById(R.id.ivPic)
    }

    private class VideoCoverBinder(private val holder: VideoViewHolder) : (List<TopicVideo>) -> Unit {

        override fun invoke(video: List<TopicVideo>) {
            // Only the first video is shown and played.
            val item = video[0]
            // Without a cover, the frame image next to the video file is used
            val coverUrl = if (item.cover.isNullOrEmpty()) {
                // Example: .../clip.mp4 becomes .../clip.jpg; every occurrence of .mp4 in the URL
                // is replaced, and a null url gives a null cover.
                item.url?.replace(".mp4", ".jpg")
            } else {
                item.cover
            }
            val context = holder.picView.context

            ImageLoader.load(context, ImageConfig.Builder()
                .into(holder.picView)
                .url(coverUrl)
                .dontAnimate()
                .roundCorner(4)
                .centerCrop()
                .placeholder(ColorDrawable(0xFFE9E9E9.toInt()))
                .build()
            )

            // Plays the first video's own url, not the cover URL.
            holder.picView.setOnClickListener {
                FullScreenVideoPlayerActivity.start(holder.itemView.context, item.url)
            }
        }

    }

}
