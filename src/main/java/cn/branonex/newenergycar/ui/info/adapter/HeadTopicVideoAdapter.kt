package cn.branonex.newenergycar.ui.info.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.ad.EventLogger
import cn.branonex.newenergycar.utils.openBrowser
import com.dratetia.libraries.clinfo.model.info.InfoFeedItem
import com.dratetia.libraries.clui.image.roundimg.CustomGifImageView
import com.dratetia.support.clmedia.video.controller.PlayerHelper
import com.dratetia.support.clmedia.video.controller.TimeFormatter
import com.dratetia.support.transform.ImageRequest2

open class HeadTopicVideoAdapter(ctx: Context) : TopicItemAdapter<HeadTopicVideoAdapter.VideoViewHolder>(ctx) {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): VideoViewHolder {
        val view = inflater.inflate(R.layout.cell_home_topic_video, parent, false)
        return VideoViewHolder(view)
    }

    /**
     * bindDetail runs first, so the click listener set below replaces its handler. Video rows then
     * skip the pv increment, read marking and onItemClicked.
     */
    override fun bindItem(holder: VideoViewHolder, headTopicModel: InfoFeedItem) {
        bindDetail(headTopicModel, holder)
        val imgs = headTopicModel.imgs
        // With imgs null, nothing below runs and the row keeps the click handler from bindDetail.
        if (imgs != null) {
            var img: String? = null
            if (!imgs.isEmpty()) {
                img = imgs[0]
            }
            val videos = headTopicModel.video
            if (videos != null && !videos.isEmpty()) {
                // duration is multiplied by 1000 before formatting, so 95 becomes 95000.
                holder.durationView.text = TimeFormatter.formatTime((videos[0].duration * 1000).toLong())
            }
            if (img != null) {
                loadImage(img, holder.imageView, ImageRequest2.ImageAlignment.ALL)
            }
            holder.itemView.setOnClickListener { view ->
                PlayerHelper.onAttach(holder.itemView.context)
                holder.itemView.context.openBrowser(headTopicModel.src_url)
                var key = headTopicModel.clickKey
                if ((key?.length ?: 0) <= 0) {
                    key = null
                }
                key?.apply {
                    EventLogger.logEventWithValue(view.context, "714_ne  ws_click", this)
                }
            }
        }
    }

    class VideoViewHolder(itemView: View) : TopicItemAdapter.TopicBaseViewHolder(itemView) {
        val imageView: CustomGifImageView = itemView.findViewById(R.id.main_right_img)
        val durationView: TextView = itemView.findViewById(R.id.main_video_time)
    }
}
