/*
 * Binds topic rows that show a video as a still image: counts and author come from the base
 * adapter, then the first video url yields a thumbnail and a tap target. The image height is
 * recomputed on each bind, and rows with no video hide the whole container.
 */
package cn.branonex.newenergycar.ui.forum.topic3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.forum.ForumTopicModel
import cn.branonex.newenergycar.ui.forum.FullScreenVideoPlayerActivity
import cn.branonex.newenergycar.utils.showImage
import com.dratetia.libraries.clcommunity.util.ifCollectionNotEmpty
import com.dratetia.libraries.clcommunity.util.inflateView
import com.dratetia.support.clutils.util.DensityUtils

class VideoTopicAdapter22 : ForumTopicListAdapter<ForumTopicModel, VideoTopicAdapter22.VideoTopicHolder>() {
    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): VideoTopicHolder {
        return VideoTopicHolder(parent.inflateView(R.layout.item_forum_topic_video2))
    }

    override fun onBindViewHolder2(
        holder: VideoTopicHolder,
        model: ForumTopicModel
    ) {
        bindCounts(holder, model)
        bindUser(holder, model, model.user)
        ifCollectionNotEmpty(model.video, { urls ->
            holder.imageContainer.visibility = View.VISIBLE
            val url = urls[0]

            // The height is three quarters of the display width less 20dp on each side; at 1080px
            // and 3x density, padding is 60px and (1080 - 120) / 4 * 3 = 720px.
            val padding = DensityUtils.dp2px(20f)
            val params = holder.imageView.layoutParams as FrameLayout.LayoutParams
            params.height = ((holder.itemView.context.resources.displayMetrics.widthPixels - padding * 2) / 4f * 3).toInt()
            holder.imageView.layoutParams = params
            // Every ".mp4" in the url becomes ".jpg" to form the thumbnail url, and a url without
            // it is loaded unchanged; the tap still plays the original url.
            holder.imageView.showImage(url.replace(".mp4", ".jpg"))
            holder.imageContainer.setOnClickListener {
                FullScreenVideoPlayerActivity.start(holder.itemView.context, url)
            }
        }) {
            holder.imageContainer.visibility = View.GONE
        }
    }

    class VideoTopicHolder(itemView: View) : TopicBaseHolder(itemView) {
        var imageContainer: FrameLayout = itemView.findViewById(R.id.main_info_video_container)
            private set
        var imageView: ImageView = itemView.findViewById(R.id.main_info_video_img)
            private set
    }
}
