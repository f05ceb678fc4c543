/*
 * Binds a VideoTopic to a staggered-grid card with a cover sized from the image's own proportions,
 * an optional duration badge, a title and a play count. When showUser is true, the card also shows
 * the author's avatar and nickname. Card width comes from the screen width and height from
 * CoverRatio.calculateRatio, so covers of different shapes give cards of different heights within
 * a bounded range. A click reports an analytics event, then calls the optional clickListener with
 * the holder's current position.
 */
package com.dratetia.libries.clvideolist.adapter

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.util.NumberFormatter
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.libries.clvideolist.DurationFormatter
import com.dratetia.libries.clvideolist.R
import com.dratetia.libries.clvideolist.helper.AnalyticsReporter
import com.dratetia.libries.clvideolist.helper.parseSize
import com.dratetia.libries.clvideolist.model.VideoTopic
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ScreenUtils
import com.facebook.drawee.view.SimpleDraweeView

open class StaggeredVideoAdapter(
        private val clickListener: ((pos: Int, model: VideoTopic) -> Unit)? = null,
        private val showUser: Boolean = true,
        private val labels: SparseArray<String>? = null
) : ItemViewBinder<VideoTopic, StaggeredVideoAdapter.VideoViewHolder>() {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): VideoViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cl_video_staggered_item, parent, false)
        return VideoViewHolder(view)
    }

    override fun onBindViewHolder2(holder: VideoViewHolder, model: VideoTopic) {
        val video = model.video
        if (video != null) {
            // If cover is null or empty, the video url with .mp4 replaced by .jpg is used, so
            // "v/a.mp4" becomes "v/a.jpg"; a null url leaves an empty string for parseSize and
            // setImageURI.
            val coverUrl = (if (video.cover.isNullOrEmpty()) video.url?.replace(".mp4", ".jpg") else video.cover) ?: ""
            val size = parseSize(coverUrl)
            // The size is read from the cover URL string by parseSize; a zero width or height
            // there makes calculateRatio fall back to its default ratio.
            val ratio = CoverRatio.calculateRatio(size.width, size.height)
            val coverLayoutParams = holder.coverImage.layoutParams
            // Width is half the screen width less 16dp and 4dp, and height is that width times the
            // clamped ratio; for example, a width of 500px with ratio 4/3 gives 666px after
            // truncation.
            coverLayoutParams.width = (ScreenUtils.getScreenWidth(holder.itemView.context) / 2f - DensityUtils.dp2px(16f) - DensityUtils.dp2px(4f)).toInt()
            coverLayoutParams.height = (coverLayoutParams.width * ratio).toInt()
            holder.coverImage.visibility = View.VISIBLE
            holder.coverImage.setImageURI(coverUrl)
            // A duration of zero or less hides the badge; otherwise the duration is multiplied by
            // 1000 before formatting, and a null result shows as empty text.
            if (video.duration > 0) {
                holder.durationView.visibility = View.VISIBLE
                holder.durationView.text = DurationFormatter.format(video.duration * 1000) ?: ""
            } else {
                holder.durationView.visibility = View.GONE
            }
        } else {
            holder.coverImage.visibility = View.GONE
            holder.durationView.visibility = View.GONE
        }
        // A null or blank title falls back to content, and a null content falls back to an empty
        // string.
        var title: CharSequence = ""
        if (model.title.isNullOrBlank()) {
            title = model.content ?: ""
        } else {
            title = model.title ?: ""
        }
        holder.titleView.text = title
        // Exactly one of pvView and pvStartView is visible: pvView appears together with the user
        // group, and pvStartView takes the count when the group is hidden. Both show the formatted
        // pv with the same suffix.
        if (showUser) {
            val authorInfo = model.user
            holder.avatarImage.setImageURI(authorInfo?.avatar)
            holder.nameView.text = authorInfo?.nick ?: ""
            holder.group.visibility = View.VISIBLE
            holder.pvView.visibility = View.VISIBLE
            holder.pvStartView.visibility = View.GONE
            holder.pvView.text = String.format("%s次播放", NumberFormatter.formatCount(model.pv))
        } else {
            holder.group.visibility = View.GONE
            holder.pvView.visibility = View.GONE
            holder.pvStartView.visibility = View.VISIBLE
            holder.pvStartView.text = String.format("%s次播放", NumberFormatter.formatCount(model.pv))
        }
        // The listener is replaced on every bind and reads adapterPosition at click time, so a
        // moved row reports its current position; a row being removed can report
        // RecyclerView.NO_POSITION.
        holder.itemView.setOnClickListener {
            AnalyticsReporter.reportEvent(holder.itemView.context, "cl_list_shortvideo_click", model.reportKey)
            clickListener?.invoke(holder.adapterPosition, model)
        }
    }

    override fun onBindViewHolderWithPayloads(holder: VideoViewHolder, topic: VideoTopic, payloads: MutableList<Any>) {

    }

    /**
     * Every view is looked up once when the holder is created; binding only changes content and
     * visibility.
     */
    class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val group: Group = itemView.findViewById(R.id.group)
        val avatarImage: SimpleDraweeView = itemView.findViewById(R.id.ivAvatar)
        val coverImage: SimpleDraweeView = itemView.findViewById(R.id.ivContent)
        val nameView: TextView = itemView.findViewById(R.id.tvName)
        val titleView: TextView = itemView.findViewById(R.id.tvTitle)
        private val admireView: TextView = itemView.findViewById(R.id.tvAdmire)
        private val tvPvView: TextView = itemView.findViewById(R.id.tvPv)
        val pvView: TextView = itemView.findViewById(R.id.pv)
        val pvStartView: TextView = itemView.findViewById(R.id.pv_start)
        val durationView: TextView = itemView.findViewById(R.id.video_time)
    }

    /**
     * The companion is named CoverRatio, so the ratio rule can be called through the class without
     * an instance, as the bind method does.
     */
    companion object CoverRatio {
        /**
         * 高宽比限制在 9/16 到 4/3 之间，宽或高为 0 时返回默认比例
         */
        fun calculateRatio(width: Int, height: Int): Float {
            if (width == 0 || height == 0) {
                return 1.339394f
            }
            // Height over width: 1080x1920 gives 1.78, which is cut to 4/3; 1920x1080 gives
            // exactly 9/16 and stays; 1920x800 gives 0.42, which is raised to 9/16.
            var ratio = height.toFloat() / width
            if (ratio > 4 / 3f) {
                ratio = 4 / 3f
            } else if (ratio < 9 / 16f) {
                ratio = 9 / 16f
            }
            return ratio
        }
    }
}
