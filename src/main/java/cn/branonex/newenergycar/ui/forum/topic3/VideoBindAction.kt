/*
 * Callback that shows a video row's container and uses only the first video in the list. It sizes
 * the cover image to a 4:3 height, loads a cover URL derived from the video URL, and opens the
 * video URL fullscreen on tap.
 */
package cn.branonex.newenergycar.ui.forum.topic3

import android.view.View
import android.widget.FrameLayout

import cn.branonex.newenergycar.ad.Router
import cn.branonex.newenergycar.utils.showImage

import com.dratetia.libries.clvideolist.model.TopicVideo
import com.dratetia.support.clutils.util.DensityUtils

internal class VideoBindAction(private val holder: VideoTopicAdapter.VideoViewHolder) : (List<TopicVideo>) -> Unit {
    override fun invoke(videos: List<TopicVideo>) {
        holder.videoContainer.visibility = View.VISIBLE

        val video = videos[0]
        val offWid = DensityUtils.dp2px(20f)
        // Every ".mp4" is swapped for ".jpg" with case-sensitive matching; a null URL gives an
        // empty string.
        val image = video.url?.replace(".mp4", ".jpg", false) ?: ""

        val params = holder.videoImage.layoutParams as FrameLayout.LayoutParams

        // Only the height is set. For example, at 1080px wide and density 3 the offset is 60px, so
        // (1080 − 120) / 4 × 3 = 720px.
        params.height = ((holder.itemView.context.resources.displayMetrics.widthPixels - offWid * 2) / 4f * 3).toInt()

        holder.videoImage.layoutParams = params
        holder.videoImage.showImage(image)

        holder.videoContainer.setOnClickListener { v -> Router.openFullscreenUrl(holder.itemView.context, video.url) }
    }
}
