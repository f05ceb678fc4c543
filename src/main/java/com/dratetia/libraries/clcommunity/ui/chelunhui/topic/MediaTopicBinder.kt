/*
 * Binds a topic row that shows one cover picture with a play icon. The cover is sized from the
 * first video's dimensions, or it shows the topic's images when there is no video. Each bind first
 * runs the shared footer and header helpers and then lays out the cover. Only the holder creation
 * and binding are overridden here.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.topic

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clcommunity.ui.chelunhui.banner.TopicImageLoader
import com.dratetia.libraries.clcommunity.util.contextOf
import com.dratetia.libraries.clcommunity.util.inflateView
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ScreenUtils

open class MediaTopicBinder(private val activity: FragmentActivity?,
                            key: String?) :
    BaseTopicUserDelegate<MainTopicModel, MediaTopicBinder.MediaTopicViewHolder>(key) {

    /**
     * Supplies a fixed key by default, and the shared helpers use that key for their tracking
     * calls.
     */
    constructor(activity: FragmentActivity?) : this(activity, "384_homepage")

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): MediaTopicViewHolder {
        return MediaTopicViewHolder(parent.inflateView(R.layout.clcom_row_classfiy_long_video_reco))
    }

    override fun onBindViewHolder2(holder: MediaTopicViewHolder, data: MainTopicModel) {
        with(holder) {
            bindTopicFooter(this, data, key, this@MediaTopicBinder, activity)
            bindTopicHeader(this, data, data.user, key, this@MediaTopicBinder)
            val videos = data.video
            // Every branch below rewrites the cover width, the ratio and the play icon visibility,
            // because a recycled holder still carries the layout of the previous topic.
            if (videos?.isNotEmpty() == true) {
                val video = videos.firstOrNull()
                // The portrait layout is used only when both sides are positive and the height is
                // strictly greater than the width, so a square or unsized video takes the 16:9
                // path.
                if (video != null && video.width > 0 && video.height > 0 && video.height > video.width) {
                    // The cover is three eighths of the screen width after 32dp of margins. For
                    // example, a 1080px screen at 3x density gives (1080 − 96) × 0.375 = 369px
                    // wide, and the 2:3 ratio makes it about 553px tall.
                    val size = (ScreenUtils.getScreenWidth(contextOf()) - DensityUtils.dp2px(32f)) * (3f / 8)
                    (coverImage.layoutParams as ConstraintLayout.LayoutParams).run {
                        width = size.toInt()
                        dimensionRatio = "2:3"
                        // Assigning the params back makes the view request a new layout, which
                        // changing the fields alone would not do.
                        coverImage.layoutParams = this
                    }
                    playIcon.setImageResource(R.drawable.clcom_svg_small_video_icon)
                } else {
                    (coverImage.layoutParams as ConstraintLayout.LayoutParams).run {
                        // MATCH_CONSTRAINT lets the cover stretch between its constraints, and the
                        // 16:9 ratio then sets its height.
                        width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                        dimensionRatio = "16:9"
                        coverImage.layoutParams = this
                    }
                    playIcon.setImageResource(R.drawable.clcom_svg_big_video_icon)
                }
                TopicImageLoader.bindVideoCover(contextOf(), data, coverImage)
                playIcon.visibility = View.VISIBLE
            } else {
                (coverImage.layoutParams as ConstraintLayout.LayoutParams).run {
                    width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                    dimensionRatio = "16:9"
                    coverImage.layoutParams = this
                }
                // Without a video, the cover cannot be clicked and loads the topic's image list in
                // place of a video cover.
                coverImage.setClickable(false)
                TopicImageLoader.loadImageUrlsDefault(data.imgs, coverImage)
                playIcon.visibility = View.GONE
            }
        }
    }

    open class MediaTopicViewHolder(itemView: View): TopicRowHolder(itemView) {
        val coverImage: ImageView = itemView.findViewById(R.id.ivPic)
        val playIcon: ImageView = itemView.findViewById(R.id.short_video_control_start)
    }
}
