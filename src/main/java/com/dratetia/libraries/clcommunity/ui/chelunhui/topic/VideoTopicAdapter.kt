/*
 * Binds forum topics that may carry a video. After the shared answer, content and manage-button
 * binding, the single image slot shows either a video cover with a start control or, when no video
 * is present, a plain image from imgs.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.topic

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clcommunity.ui.chelunhui.binder.FragmentItemBinder
import com.dratetia.libraries.clcommunity.ui.chelunhui.banner.TopicImageLoader
import com.dratetia.libraries.clcommunity.util.contextOf
import com.dratetia.libraries.clcommunity.util.inflateView

open class VideoTopicAdapter(fragment: Fragment) :
    FragmentItemBinder<MainTopicModel, VideoTopicAdapter.VideoViewHolder>(fragment) {

    override fun bindItem(holder: VideoViewHolder, model: MainTopicModel) {
        TopicBinder.bindAnswer(holder, model)
        TopicBinder.bindContent(holder, model, model.user)
        bindManageButton(holder, model)
        val video = model.video
        // A null or empty video takes the image branch. Clickability and the control's visibility
        // are set in both branches because the holder may have shown the other kind of topic
        // before.
        if (video != null && !video.isEmpty()) {
            holder.imageView.isClickable = true
            TopicImageLoader.bindVideoCover(holder.contextOf(), model, holder.imageView)
            holder.controlView.visibility = View.VISIBLE
        } else {
            holder.imageView.isClickable = false
            TopicImageLoader.loadImageUrlsDefault(model.imgs, holder.imageView)
            holder.controlView.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): VideoViewHolder {
        return VideoViewHolder(parent.inflateView(R.layout.clcom_row_classfiy_long_video_ask))
    }

    class VideoViewHolder(itemView: View) : TopicViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.ivPic)
        /**
         * The start control is shown only over a video cover.
         */
        val controlView = itemView.findViewById<View>(R.id.short_video_control_start)
    }
}
