/*
 * Renders a topic card for a video with a cover image and a duration label. Binding fills the
 * shared views through bindTopicInfo and clears the duration. Only when imgs is non-null does it
 * load the first image, show the first video's duration and replace the click listener.
 */
package cn.branonex.newenergycar.ui.main.search.card

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.utils.openBrowser
import com.dratetia.libraries.clinfo.analytics.EventTracker
import com.dratetia.libraries.clinfo.model.info.InfoFeedItem
import com.dratetia.libraries.clui.image.roundimg.CustomGifImageView
import com.dratetia.support.clmedia.video.controller.PlayerHelper
import com.dratetia.support.clmedia.video.controller.TimeFormatter

class VideoTopicDelegate : TopicDelegate<VideoTopicDelegate.VideoTopicHolder>() {

    override fun onCreateViewHolder2(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): VideoTopicHolder {
        return VideoTopicHolder(
            inflater.inflate(
                R.layout.item_info_card_topic_video,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder2(
        holder: VideoTopicHolder,
        headTopicModel: InfoFeedItem
    ) {
        bindTopicInfo(headTopicModel, holder, highlightKeyword)
        // Cleared first so a reused holder does not show the previous item's duration when this
        // item has no videos or no imgs.
        holder.durationView.text = ""
        headTopicModel.imgs?.let {
            // An empty image list passes null to loadCardImage.
            val url = if (it.isEmpty()) null else it[0]
            headTopicModel.video?.takeIf {
                it.isNotEmpty()
            }?.let {
                // The duration is multiplied by 1000 before formatting, e.g. 90 is passed as
                // 90000.
                holder.durationView.text = TimeFormatter.format(it[0].duration * 1000)
            }
            loadCardImage(url, holder.image)
            // This listener replaces the one set in bindTopicInfo, so a click on a video card
            // skips onItemClicked, the pv increment and the read flag. Instead it calls
            // PlayerHelper.onAttach before opening src_url.
            holder.itemView.setOnClickListener {
                val context = holder.itemView.context
                PlayerHelper.onAttach(context)
                context.openBrowser(headTopicModel.src_url)
                headTopicModel.clickKey?.takeIf {
                    it.isNotEmpty()
                }?.let { clickKey ->
                    EventTracker.track(it.context, "714_ne  ws_click", clickKey)
                }
            }
        }
    }

    class VideoTopicHolder constructor(itemView: View) : TopicDelegate.TopicHolder(itemView) {
        val image: CustomGifImageView = itemView.findViewById(R.id.main_right_img)
        val durationView: TextView = itemView.findViewById(R.id.main_video_time)
    }
}
