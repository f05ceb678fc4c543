/*
 * Binds a topic card with a video preview. After the shared stats and content binding, the first
 * video in the model sets the preview height, the cover image, and a click that opens the
 * full-screen player. With no video, the preview container is hidden.
 */
package cn.branonex.newenergycar.ui.main.search.feed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.ui.forum.FullScreenVideoPlayerActivity
import cn.branonex.newenergycar.utils.showImage
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clcommunity.util.ifCollectionNotEmpty
import com.dratetia.libraries.clcommunity.util.inflateView
import com.dratetia.support.clutils.util.DensityUtils

class VideoTopicAdapter : BaseTopicAdapter<MainTopicModel, VideoTopicAdapter.VideoViewHolder>() {
    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): VideoViewHolder {
        return VideoViewHolder(parent.inflateView(R.layout.item_topic_video))
    }

    override fun onBindViewHolder2(holder: VideoViewHolder, model: MainTopicModel) {
        bindTopicStats(holder, model)
        bindTopicContent(holder, model, model.user, getLabel())
        // Visibility is set on both branches because holders are reused. A card for a topic
        // without video must not keep an earlier preview.
        model.video.ifCollectionNotEmpty({ video ->
            holder.videoContainer.visibility = View.VISIBLE
            val topicVideo = video[0]
            val left = DensityUtils.dp2px(20f)
            val url = topicVideo.url
            val layoutParams = (holder.videoImage.layoutParams as FrameLayout.LayoutParams)
            val width = holder.itemView.context.resources.displayMetrics.widthPixels - left * 2
            // The width is the screen width minus 20 dp on each side, and the height is three
            // quarters of that. At 1080 px, with 20 dp as 60, this gives 960 by 720.
            layoutParams.height = (width / 4f * 3).toInt()
            holder.videoImage.layoutParams = layoutParams
            // The cover URL is the video URL with .mp4 replaced by .jpg. It is an empty string
            // when the URL is null.
            val s = url?.replace(".mp4", ".jpg") ?: ""
            holder.videoImage.showImage(s)
            holder.videoContainer.setOnClickListener {
                FullScreenVideoPlayerActivity.start(holder.itemView.context, topicVideo.url)
            }
        }, {
            holder.videoContainer.visibility = View.GONE
        })

    }

    class VideoViewHolder(view: View) : TopicViewHolder(view) {
        val videoContainer: FrameLayout = itemView.findViewById(R.id.main_info_video_container)
        val videoImage: ImageView = itemView.findViewById(R.id.main_info_video_img)

    }
}
