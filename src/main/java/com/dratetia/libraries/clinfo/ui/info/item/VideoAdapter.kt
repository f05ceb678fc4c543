/*
 * Binds an InfoFeedItem as a video row, adding a cover image, a play icon and a duration label to
 * the detail binding in InfoDetailItem. All rows share one optional ClVideoPlayerView. Tapping the
 * icon plays the item's first video inline from the cover's position. Tapping the row opens
 * InfoDetailActivity, and passes the playback position when the player holds this row. Without a
 * player, play requests open the detail screen instead, and each bind restarts an already playing
 * video of this item on the newly bound cover.
 */
package com.dratetia.libraries.clinfo.ui.info.item

import android.app.Activity
import android.content.pm.ActivityInfo
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.analytics.EventTracker
import com.dratetia.libraries.clinfo.model.info.InfoFeedItem
import com.dratetia.libraries.clinfo.ui.detail.InfoDetailActivity
import com.dratetia.libraries.clinfo.utils.ViewUtils
import com.dratetia.support.clchelunhelper.common.ifNotEmpty
import com.dratetia.support.clmedia.video.ClVideoPlayerView
import com.dratetia.support.clmedia.video.controller.PlayerHelper
import com.dratetia.support.clmedia.video.controller.TimeFormatter

open class VideoAdapter(
        val key: String?,
        private val player: ClVideoPlayerView?
) : InfoDetailItem<VideoAdapter.VideoHolder>() {

    constructor(player: ClVideoPlayerView?) : this("101_cln_newsfeed", player)

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): VideoHolder {
        return VideoHolder(inflater.inflate(R.layout.clinfo_main_info_item_big_video, parent, false))
    }

    override fun onViewAttachedToWindow(holder: VideoHolder) {
        super.onViewAttachedToWindow(holder)
        val item = adapter.getItem(holder.adapterPosition) as? InfoFeedItem
        item?.reportKeyAll.ifNotEmpty(VideoExposureListener(holder))
    }

    override fun onBindViewHolder2(holder: VideoHolder, headTopicModel: InfoFeedItem) {
        super.bindDetail(headTopicModel, holder, key)
        var imageUrl: String? = null
        val images = headTopicModel.imgs
        if (images != null && images.isNotEmpty()) {
            imageUrl = images[0]
        }
        // Without a cover the image turns INVISIBLE rather than GONE, so it keeps its space in the
        // row.
        if (images != null && imageUrl != null) {
            holder.bigImage.visibility = View.VISIBLE
            ViewUtils.setImageUri(holder.bigImage, imageUrl)
        } else {
            holder.bigImage.visibility = View.INVISIBLE
        }
        // The bind-time adapter position is stored on the cover so that playVideo can hand it to
        // the player as the row position.
        holder.bigImage.setTag(R.id.clinfo_iv_tag, holder.adapterPosition)
        holder.icon.setOnClickListener { playVideo(headTopicModel, it, holder.bigImage) }
        holder.itemView.setOnClickListener {
            val appContext = holder.itemView.context
            PlayerHelper.onAttach(appContext)
            // If the shared player's pos matches this row, its currentPosition is passed to the
            // detail screen; otherwise the screen opens without one.
            if (player != null) {
                if (player.pos == holder.adapterPosition) {
                    InfoDetailActivity.launch(it.context, headTopicModel.info_tid, null, player.currentPosition)
                } else {
                    InfoDetailActivity.launch(it.context, headTopicModel.info_tid, null)
                }
            } else {
                InfoDetailActivity.launch(it.context, headTopicModel.info_tid, null)
            }
            headTopicModel.clickKey?.takeIf { it.isNotEmpty() }?.let { key ->
                EventTracker.track(it.context, "714_ne  ws_click", key)
            }
            // The adapter's own key is tracked only when neither intercept check claims the click,
            // and the event name is the key itself.
            if (!shouldInterceptCardClick(it.context)
                && !shouldInterceptItemClick(it.context, headTopicModel, holder.adapterPosition)
            ) {
                key.ifNotEmpty { _ -> EventTracker.track(it.context, key, "结果页信息流点击") }
            }
            headTopicModel.reportKeyAll.ifNotEmpty {
                EventTracker.track(holder.itemView.context, "CL_medianews_click", it)
            }
        }
        // This runs after the position tag is set, which the deferred playVideo call reads.
        stopAndRetryPlay(headTopicModel, holder.icon, holder.bigImage)
        val videos = headTopicModel.video
        val video = videos?.getOrNull(0)
        // A zero or missing duration hides the label and clears its text for recycled holders;
        // otherwise the value is scaled by 1000 before formatting, so 95 is passed as 95000.
        if (video != null && video.duration > 0) {
            holder.durationView.visibility = View.VISIBLE
            holder.durationView.text = TimeFormatter.format(video.duration * 1000)
        } else {
            holder.durationView.visibility = View.GONE
            holder.durationView.text = ""
        }
    }

    /**
     * Holds the screen y of the list from the last playVideo call, and keeps its old value if a
     * later lookup fails.
     */
    private var parentTop = 0

    private fun playVideo(item: InfoFeedItem, view: View?, currentView: View) {
        // Every exit below except a missing list falls back to opening the detail screen for
        // info_tid.
        if (player == null) {
            InfoDetailActivity.launch(currentView.context, item.info_tid, null)
            return
        }
        val position = currentView.getTag(R.id.clinfo_iv_tag) as Int
        val recyclerView = InfoItemAdapter.findRecyclerView(currentView) ?: return
        val images = item.imgs
        val videos = item.video
        if (videos == null || videos.isEmpty()) {
            InfoDetailActivity.launch(currentView.context, item.info_tid, null)
            return
        }
        val videoUrl = videos[0].url
        // A null view goes on only when the player already holds this video's URL.
        if (null == view && !TextUtils.equals(player.getUrl(), videoUrl)) {
            InfoDetailActivity.launch(currentView.context, item.info_tid, null)
            return
        }
        // Example: a cover at screen y 900 in a list whose top is at y 200 ends with startRect[1]
        // = 700.
        val startRect = IntArray(2)
        currentView.getLocationOnScreen(startRect)
        val parentViewPoint = IntArray(2)
        val recycler = InfoItemAdapter.findRecyclerView(currentView)
        if (null != recycler) {
            recycler.getLocationOnScreen(parentViewPoint)
            parentTop = parentViewPoint[1]
        }
        // Position of the image relative to the list container
        startRect[1] = startRect[1] - parentTop
        var title = item.title
        if (TextUtils.isEmpty(title)) title = item.content
        // A different video that is already loaded is paused with its position saved by
        // PlayerHelper, then stopped.
        if (!TextUtils.isEmpty(player.getUrl()) && !TextUtils.equals(player.getUrl(), videoUrl)) {
            PlayerHelper.syncPositionOnPause(player)
            player.stopPlayback()
        }
        if (!player.isPlaying) {
            player.clearUrl()
        }
        // The first image is the poster, or an empty string if there are no images; currentView
        // must be an ImageView for the cast.
        if (images != null && images.isNotEmpty()) {
            player.playFromView(currentView as ImageView, startRect, videoUrl, images[0], title, position, true)
        } else {
            player.playFromView(currentView as ImageView, startRect, videoUrl, "", title, position, true)
        }

    }

    // Restarts playback on the rebound view when this item's video is already playing in portrait
    private fun stopAndRetryPlay(item: InfoFeedItem, view: View, currentView: View) {
        if (player == null) return
        // Only an Activity context exposes the requested orientation; in landscape the method does
        // nothing.
        if (currentView.context !is Activity) return
        val activity = currentView.context as Activity
        if (activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) return

        val videos = item.video
        if (videos != null && videos.isNotEmpty()) {
            val video = videos[0]
            if (player.url == video.url) {
                if (player.isPlaying) {
                    player.stopPlayback()
                    // Playback stops now and restarts later through post, after this bind has
                    // returned.
                    currentView.post { playVideo(item, view, currentView) }
                }
            }
        }
    }

    class VideoHolder(itemView: View) : InfoDetailItem.InfoDetailHolder(itemView) {
        val bigImage: ImageView = itemView.findViewById(R.id.ivBig)
        val icon: ImageView = itemView.findViewById(R.id.ivIcon)
        val durationView: TextView = itemView.findViewById(R.id.video_time)
    }
}
