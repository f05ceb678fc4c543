/*
 * Binds topic rows in the video list layout. Each bind trims the title, or the content when the
 * title is empty, to 40 characters. It then picks a cover from the first short video, else the
 * first long video, else the first image, and hides the cover area when none exist. Video covers
 * use the clip URL with ".mp4" swapped for ".jpg" and show a duration parsed from that URL. Raw
 * counts fill the footer, and a tap goes through TopicClickListener.
 */
package cn.branonex.newenergycar.ui.forum.topic3

import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.util.ImageUrls
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.libraries.clui.image.roundimg.CustomGifImageView
import com.dratetia.libraries.clui.text.RichTextView
import com.dratetia.support.clchelunhelper.common.ImageUtils
import com.dratetia.support.clmedia.video.controller.TimeFormatter
import com.dratetia.support.clutils.util.ClutilsCheck
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2

class VideoTopicDelegate : ItemViewBinder<ForumTopicModel, VideoTopicDelegate.VideoTopicHolder>() {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): VideoTopicHolder =
        inflater.inflate(R.layout.cl_community_forum_item_video_list, parent, false).let {
            VideoTopicHolder(it)
        }

    override fun onBindViewHolder2(holder: VideoTopicHolder, bean: ForumTopicModel) {
        var content = bean.title
        if (TextUtils.isEmpty(content)) {
            content = bean.content
        }
        // A 60-character title keeps only characters 0 to 39.
        if (content != null && content.length > 40) {
            content = content.substring(0, 40)
        }
        if (!TextUtils.isEmpty(content)) {
            holder.contentText.setText(content)
        }
        val images = bean.img
        val shortVideos = bean.short_video
        val longVideos = bean.long_video

        // Short videos win over long videos, and both win over images; only element 0 of the
        // chosen list is used.
        if (ClutilsCheck.isNotEmpty(shortVideos)) {
            holder.logoContainer.visibility = View.VISIBLE
            var imageUrl = ""
            if (shortVideos[0].url != null) {
                // For example, a URL ending in clip.mp4 gives clip.jpg as the cover. replace
                // changes every ".mp4" in the string, and a null url leaves the cover URL empty.
                imageUrl = shortVideos[0].url!!.replace(".mp4", ".jpg")
            }
            loadCover(imageUrl, holder.logoImage)
            holder.videoTimeText.visibility = View.VISIBLE
            // A NumberFormatException from the duration is only printed, and the time label stays
            // visible without new text.
            try {
                val time = ImageUrls.getTimeMillis(shortVideos[0].url)
                holder.videoTimeText.text = TimeFormatter.format(time)
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        } else if (ClutilsCheck.isNotEmpty(longVideos)) {
            holder.logoContainer.visibility = View.VISIBLE
            var imageUrl = ""
            if (longVideos[0].url != null) {
                imageUrl = longVideos[0].url!!.replace(".mp4", ".jpg")
            }
            loadCover(imageUrl, holder.logoImage)
            holder.videoTimeText.visibility = View.VISIBLE
            try {
                val time = ImageUrls.getTimeMillis(longVideos[0].url)
                holder.videoTimeText.text = TimeFormatter.format(time)
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        } else if (!images.isNullOrEmpty()) {
            // Plain images have no duration, so the time label is hidden.
            holder.videoTimeText.visibility = View.GONE
            holder.logoContainer.visibility = View.VISIBLE
            val url = images[0].url
            loadCover(url, holder.logoImage)
        } else {
            holder.videoTimeText.visibility = View.GONE
            holder.logoContainer.visibility = View.GONE
        }
        // Replies, praise and season are shown as the model's raw strings, unlike bindCounts,
        // which parses posts to an int.
        holder.replyText.text = bean.posts
        holder.praiseText.text = bean.admires
        holder.seasonText.text = bean.season
        // A new listener is set on every bind and holds this bean, so a recycled row opens the
        // topic it now shows.
        holder.itemView.setOnClickListener(TopicClickListener(bean))
    }

    private fun loadCover(url: String, imageView: CustomGifImageView) {
        // GIF mode is set on each load from the URL, in both directions, since a recycled view may
        // have shown a GIF before.
        if (ImageUtils.isGif(url)) {
            imageView.setShowGif(true)
        } else {
            imageView.setShowGif(false)
        }

        ImageLoader.load(imageView.context, ImageRequest2.ImageRequestBuilder().apply {
            this.url(url)
            into(imageView)
            // A light grey fill shows until the image arrives.
            placeholder(ColorDrawable(0xFFE9E9E9.toInt()))
        }.build())
    }

    /**
     * Every view is looked up once when the holder is created, so binds only set values.
     */
    class VideoTopicHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val replyText: TextView = itemView.findViewById(R.id.tvReply)
        val praiseText: TextView = itemView.findViewById(R.id.tvPraise)
        val seasonText: TextView = itemView.findViewById(R.id.tvSeason)
        val videoTimeText: TextView = itemView.findViewById(R.id.main_video_time)
        val logoImage: CustomGifImageView = itemView.findViewById(R.id.ivLogo)
        val contentText: RichTextView = itemView.findViewById(R.id.tvContent)
        val logoContainer: RelativeLayout = itemView.findViewById(R.id.rlLogo)
    }
}
