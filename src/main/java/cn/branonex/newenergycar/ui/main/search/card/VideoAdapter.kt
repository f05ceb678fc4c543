/*
 * Binds an InfoFeedItem as a video card with a 16:9 cover and a play icon, and can work with a
 * shared ClVideoPlayerView. Each bind stores the row's adapter position on the cover as a tag. A
 * tap on the play icon reads that tag back in startPlayback, which finds the cover's position
 * relative to the RecyclerView and asks the player to play from that view. When there is no player
 * or no video, it opens InfoDetailActivity instead. A tap on the card opens the detail screen and
 * passes on the player's current position when this row is the one playing.
 */
package cn.branonex.newenergycar.ui.main.search.card

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import cn.branonex.newenergycar.R
import com.dratetia.libraries.clinfo.analytics.EventTracker
import com.dratetia.libraries.clinfo.model.info.InfoFeedItem
import com.dratetia.libraries.clinfo.ui.detail.InfoDetailActivity
import com.dratetia.libraries.clinfo.utils.Placeholders
import com.dratetia.support.clmedia.video.ClVideoPlayerView
import com.dratetia.support.clmedia.video.controller.PlayerHelper
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2

open class VideoAdapter(private val player: ClVideoPlayerView?) : TopicDelegate<VideoAdapter.VideoHolder>() {

    private var locationOffset = 0 // --- 对recyclerview定位的偏移量

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): VideoHolder {
        return VideoHolder(
                inflater.inflate(R.layout.item_info_list_video, parent, false)
        )
    }

    override fun onBindViewHolder2(holder: VideoHolder, headTopicModel: InfoFeedItem) {
        bindTopicInfo(headTopicModel, holder, highlightKeyword)
        val tempImages = headTopicModel.imgs
        if (tempImages != null && !tempImages.isEmpty()) {
            val url = tempImages[0]
            val width = holder.itemView.context.resources.displayMetrics.widthPixels
            // Uses 16:9 of the full screen width, e.g. 1080 px gives 607.5, truncated to 607. This
            // replaces the height set in the holder's init, but only for items with images.
            val height = width / 16f * 9
            val params = holder.videoImage.layoutParams as FrameLayout.LayoutParams
            params.height = height.toInt()
            holder.videoImage.layoutParams = params
            ImageLoader.load(
                    holder.itemView.context, with(ImageRequest2.ImageRequestBuilder()) {
                url(url)
                into(holder.videoImage)
                placeholder(Placeholders.placeholder)
                build()
            })
        }
        // startPlayback reads this back as an Int and gives it to the player as the playing row.
        holder.videoImage.setTag(R.id.play_position, holder.adapterPosition)
        holder.playIcon.setOnClickListener { view ->
            startPlayback(headTopicModel, view, holder.videoImage)
        }
        holder.itemView.setOnClickListener { view ->
            PlayerHelper.onAttach(holder.itemView.context)
            if (player != null) {
                // Matching positions mean this row's video is in the shared player, so its current
                // playback position is passed to the detail screen.
                if (player.pos == holder.adapterPosition) {
                    InfoDetailActivity.launch(
                            view.context,
                            headTopicModel.info_tid,
                            null,
                            player.currentPosition
                    )
                } else {
                    InfoDetailActivity.launch(
                            view.context,
                            headTopicModel.info_tid,
                            null
                    )
                }
            } else {
                InfoDetailActivity.launch(view.context, headTopicModel.info_tid, null)
            }
            val clickKey = headTopicModel.clickKey
            if (!clickKey.isNullOrEmpty()) {
                EventTracker.track(
                        view.context,
                        "714_ne  ws_click", clickKey
                )
            }
        }
    }

    /**
     * 开始播放视频
     */
    private fun startPlayback(headTopicModel: InfoFeedItem?, view: View?, iv: View) {
        if (player == null) {
            InfoDetailActivity.launch(iv.context, headTopicModel!!.info_tid, null)
            return
        }

        // Every bind sets this tag, so the cast finds an Int here.
        val pos = iv.getTag(R.id.play_position) as Int
        // Nothing happens when the cover is not inside a RecyclerView.
        BaseInfoCard.findRecyclerView(iv) ?: return
        if (headTopicModel != null) {
            val images = headTopicModel.imgs
            val videos = headTopicModel.video
            var video: String? = null
            if (videos != null && !videos.isEmpty()) {
                video = videos[0].url
            } else {
                InfoDetailActivity.launch(iv.context, headTopicModel.info_tid, null)
                return
            }
            // A null view combined with a video different from the player's current URL opens the
            // detail screen instead of playing.
            if (view == null && !TextUtils.equals(player.url, video)) {
                InfoDetailActivity.launch(iv.context, headTopicModel.info_tid, null)
                return
            }
            val location = IntArray(2)
            iv.getLocationOnScreen(location)
            val rvLoc = IntArray(2)
            val rv = BaseInfoCard.findRecyclerView(iv)
            if (rv != null) {
                rv.getLocationOnScreen(rvLoc)
                // The offset is stored in a field, so a later call reuses the last measured value
                // when no RecyclerView is found.
                locationOffset = rvLoc[1]
            }
            // Makes the y coordinate relative to the RecyclerView, e.g. a cover at screen y 800 in
            // a list at y 200 gives 600.
            location[1] = location[1] - locationOffset
            var title = headTopicModel.title
            if (TextUtils.isEmpty(title)) {
                title = headTopicModel.content
            }
            // When the player already holds a different URL, PlayerHelper saves its position
            // before the new video starts.
            if (!TextUtils.isEmpty(player.url) && !TextUtils.isEmpty(player.url) && !TextUtils.equals(player.url, video)) {
                PlayerHelper.syncPositionOnPause(player)
            }
            // With no cover image, an empty string is passed as the poster.
            if (images == null || images.isEmpty()) {
                player.playFromView(iv as ImageView, location, video,
                        "", title, pos, true)
            } else {
                player.playFromView(iv as ImageView, location, video, images[0], title, pos, true)
            }
        }
    }

    class VideoHolder(itemView: View) : TopicHolder(itemView) {
        private val videoContainer: FrameLayout = itemView.findViewById(R.id.main_info_video_container)
        val videoImage: ImageView = itemView.findViewById(R.id.main_info_video_img)
        val playIcon: ImageView = itemView.findViewById(R.id.main_info_video_icon)

        init {
            // The initial height is 16:9 of the screen width minus 30 dp, and it is written only
            // when it differs from the current height.
            val width = itemView.context.resources.displayMetrics.widthPixels - DensityUtils.dp2px(30f)
            val height = width / 16f * 9
            val params = videoImage.layoutParams as FrameLayout.LayoutParams
            if (params.height != height.toInt()) {
                params.height = height.toInt()
                videoImage.layoutParams = params
            }
        }
    }

}
