/*
 * Lays out a feed item as a video card with a 16:9 cover image. The cover's adapter position is
 * stored as a view tag so that playVideo can read it later. Tapping the play icon either plays the
 * first video inline in the shared ClVideoPlayerView, at the cover's place on screen relative to
 * its parent group, or opens InfoDetailActivity. Tapping the card opens the detail screen, passing
 * the player's currentPosition when the player's pos equals this card's position, and logs a click
 * event when clickKey is non-empty. The adapter-wide topOffset keeps the parent group's screen y
 * between plays.
 */
package cn.branonex.newenergycar.ui.info.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import cn.branonex.newenergycar.R
import com.dratetia.libraries.clinfo.model.info.InfoFeedItem
import com.dratetia.libraries.clinfo.ui.detail.InfoDetailActivity
import com.dratetia.support.clmedia.video.ClVideoPlayerView
import com.dratetia.support.clmedia.video.controller.PlayerHelper
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2
import cn.branonex.newenergycar.ad.EventLogger

open class VideoAdapter(context: Context, private val videoPlayer: ClVideoPlayerView?) : TopicItemAdapter<VideoAdapter.VideoHolder>(context) {

    /**
     * Screen y of the cover's parent group, taken from the most recent play. It keeps the old
     * value whenever the group lookup inside playVideo returns null.
     */
    private var topOffset: Int = 0

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): VideoHolder {
        val output = inflater.inflate(R.layout.item_video, parent, false)
        return VideoHolder(output)
    }

    override fun onBindViewHolder2(holder: VideoHolder, headTopicModel: InfoFeedItem) {
        bindDetail(headTopicModel, holder)
        val image = headTopicModel.imgs?.takeUnless { it.isEmpty() }?.get(0)
        image?.let {
            val dm = holder.itemView.context.resources.displayMetrics
            // Width / 16 * 9. For example, a 1080px screen gives 607.5, stored as 607. When a
            // cover exists, this replaces the height set in the holder's init, which was based on
            // the width less 30dp.
            val height = dm.widthPixels / 16f * 9
            val params = holder.videoImage.layoutParams as FrameLayout.LayoutParams
            params.height = height.toInt()
            holder.videoImage.layoutParams = params
            ImageLoader.load(holder.itemView.context, ImageRequest2.ImageRequestBuilder().apply {
                url(it)
                roundCorner(4)
                into(holder.videoImage)
                centerCrop()
                placeholder(R.drawable.clui_ic_rect_placeholder)
            }.build())
        }
        // The position is captured at bind time and read back in playVideo as the index given to
        // playFromView.
        holder.videoImage.setTag(R.id.video_pos, holder.adapterPosition)
        holder.videoIcon.setOnClickListener { playVideo(headTopicModel, it, holder.videoImage) }
        holder.itemView.setOnClickListener { v ->
            PlayerHelper.onAttach(holder.itemView.context)
            if (videoPlayer != null) {
                // The player's pos is compared with this card's position. Only the card whose
                // position matches pos passes currentPosition to the detail screen.
                if (videoPlayer.pos == holder.adapterPosition) {
                    InfoDetailActivity.launch(v.context, headTopicModel.info_tid, null, videoPlayer.currentPosition)
                } else {
                    InfoDetailActivity.launch(v.context, headTopicModel.info_tid, null)
                }
            } else {
                InfoDetailActivity.launch(v.context, headTopicModel.info_tid, null)
            }

            //统计
            headTopicModel.clickKey?.takeIf { it.isNotEmpty() }?.let {
                EventLogger.logEventWithValue(v.context, "714_ne  ws_click", it)
            }
        }
    }

    /**
     * With no shared player, every tap opens the detail screen. With a player, the item must have
     * a parent group and at least one video entry; only videos[0] is played, and an item without
     * videos opens the detail screen instead.
     */
    private fun playVideo(item: InfoFeedItem?, view: View?, videoImage: View) {
        if (videoPlayer == null) {
            InfoDetailActivity.launch(videoImage.context, item!!.info_tid, null)
        } else {
            val position = videoImage.getTag(R.id.video_pos) as Int
            // Nothing happens at all when the cover has no parent group found by
            // ParentGroupHelper.
            ParentGroupHelper.findParentGroup(videoImage) ?: return
            item?.let {
                val images = it.imgs
                val videos = it.video
                if (videos?.isNotEmpty() == true) {
                    val video = videos[0].url
                    // Playback goes ahead when a clicked view is passed or the player already
                    // holds this URL. From the icon listener, view is always the clicked icon.
                    if (view != null || TextUtils.equals(videoPlayer.url, video)) {
                        val loca = IntArray(2)
                        videoImage.getLocationOnScreen(loca)

                        val groupLoca = IntArray(2)
                        val group = ParentGroupHelper.findParentGroup(videoImage)
                        if (group != null) {
                            group.getLocationOnScreen(groupLoca)
                            topOffset = groupLoca[1]
                        }

                        // This makes y relative to the parent group. For example, a cover at
                        // screen y 900 inside a group at y 200 becomes 700.
                        loca[1] -= topOffset

                        // An empty title falls back to the item's content text.
                        var title = it.title
                        if (TextUtils.isEmpty(title)) {
                            title = it.content
                        }

                        // When the player currently holds a different, non-empty URL,
                        // PlayerHelper.syncPositionOnPause is called on it before the new video
                        // starts.
                        if (!TextUtils.isEmpty(videoPlayer.url) && !TextUtils.isEmpty(videoPlayer.url) && !TextUtils.equals(videoPlayer.url, video)) {
                            PlayerHelper.syncPositionOnPause(videoPlayer)
                        }
                        // The first image, when present, is passed with the video; otherwise an
                        // empty string is passed in its place.
                        if (images != null && images.isNotEmpty()) {
                            videoPlayer.playFromView(videoImage as ImageView, loca, video, images[0], title, position, true)
                        } else {
                            videoPlayer.playFromView(videoImage as ImageView, loca, video, "", title, position, true)
                        }
                    } else {
                        InfoDetailActivity.launch(videoImage.context, it.info_tid, null)
                    }
                } else {
                    InfoDetailActivity.launch(videoImage.context, it.info_tid, null)
                }
            }
        }

    }

    class VideoHolder(view: View) : TopicItemAdapter.TopicBaseViewHolder(view) {
        private val videoContainer: FrameLayout = view.findViewById(R.id.main_info_video_container)
        val videoImage: ImageView = view.findViewById(R.id.main_info_video_img)
        val videoIcon: ImageView = view.findViewById(R.id.main_info_video_icon)

        /**
         * Gives the cover a 16:9 height based on the screen width less 30dp. For example, 1080px
         * at 3x density gives (1080 - 90) / 16 * 9 = 556.875, stored as 556. The params are
         * written back only when the height differs.
         */
        init {
            val dm = view.context.resources.displayMetrics
            val height = (dm.widthPixels - DensityUtils.dp2px(30f)) / 16f * 9
            val params = videoImage.layoutParams as FrameLayout.LayoutParams
            if (params.height != height.toInt()) {
                params.height = height.toInt()
                videoImage.layoutParams = params
            }
        }
    }
}
