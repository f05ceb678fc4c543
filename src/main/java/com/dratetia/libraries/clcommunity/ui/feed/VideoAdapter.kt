/*
 * Binds short-video topics as narrow cards, each showing a cover and a title. A tap records a
 * tracking event unless accept() returns true, then opens the video list screen. That screen
 * receives the topics list, the tapped position, and the adapter's extraKey, type and from values,
 * so callers set topics before any tap.
 */
package com.dratetia.libraries.clcommunity.ui.feed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.filter.ContextFilter
import com.dratetia.libraries.clinfo.analytics.EventTracker
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.libraries.clui.loadmore.holder.AnnotatedViewHolder
import com.dratetia.libraries.clui.annotation.ResourceName
import com.dratetia.libries.clvideolist.VideoListActivity
import com.dratetia.libries.clvideolist.model.VideoTopic
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ScreenUtils
import com.facebook.drawee.view.SimpleDraweeView

open class VideoAdapter(private var topicKey: String?, val type: String, val from: String) : ItemViewBinder<VideoTopic, VideoAdapter.VideoViewHolder>(), ContextFilter {
    var extraKey: String? = null
    var topics: List<VideoTopic> = emptyList()

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): VideoViewHolder {
        return VideoViewHolder(inflater.inflate(R.layout.clcom_small_video_item, parent, false))
    }

    /**
     * Returns false here, so every tap is tracked, but subclasses of this open class can override
     * it to skip tracking.
     */
    override fun accept(context: Context?): Boolean {
        return false
    }

    override fun onBindViewHolder2(holder: VideoViewHolder, item: VideoTopic) {
        // Without a cover, use the image that sits next to the video file
        val videoCover = item.video?.let { topicVideo ->
            if (topicVideo.cover.isNullOrEmpty()) topicVideo.url?.replace(".mp4", ".jpg") else topicVideo.cover
        } ?: ""
        // For a video with an empty cover and a url ending in clip.mp4, the image requested is
        // clip.jpg. A topic with no video gets an empty URI.
        holder.img.setImageURI(videoCover)
        holder.title.text = item.title
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!accept(v.context)) {
                    val reportKey = item.reportKey
                    EventTracker.track(v.context, topicKey, reportKey)
                }
                val context = v.context
                val feature = item.feature_id
                // holder.adapterPosition is read at tap time rather than at bind time. topics is
                // copied into a new ArrayList before it is handed over.
                VideoListActivity.launchWithList(
                    context, feature ?: "", item.tid, holder.adapterPosition,
                    ArrayList(topics), extraKey, type, from
                )
            }
        })
    }

    class VideoViewHolder(itemView: View?) : AnnotatedViewHolder(itemView) {
        @ResourceName("clcom_small_video_img")
        lateinit var img: SimpleDraweeView

        @ResourceName("clcom_small_video_title")
        lateinit var title: TextView

        init {
            // Cards are sized so about two and a half fit across after 40dp of spacing. On a
            // 1080px screen where dp2px(40f) gives 120, each card is 384px wide.
            val itemWidth = (ScreenUtils.getScreenWidth(itemView?.context) - DensityUtils.dp2px(40f)) / 2.5f
            itemView?.layoutParams?.let { params ->
                params.width = itemWidth.toInt()
            }
        }
    }
}
