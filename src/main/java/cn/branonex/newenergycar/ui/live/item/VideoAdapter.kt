/*
 * Binds video items in the live list as a cover image sized to the video's aspect ratio, and
 * starts playback in one shared ClVideoPlayerView when the cover is tapped. Binding derives the
 * cover URL from the video URL, loads it, scales the image view and calls LiveInfoHelper.bindLive
 * for the header texts. On a tap, playVideo computes the cover's position relative to the
 * enclosing RecyclerView and asks the player to play from that view's layout. The list's on-screen
 * top is measured once, cached in scrollOffset and reused for every later tap.
 */
package cn.branonex.newenergycar.ui.live.item

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.live.LiveVideoModel
import cn.branonex.newenergycar.utils.dipToPxInt
import cn.branonex.newenergycar.utils.getViewHolderContext
import cn.branonex.newenergycar.utils.inflate2
import com.dratetia.libraries.clcommunity.util.ImageUrls
import com.dratetia.libraries.clinfo.utils.Placeholders
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.support.clmedia.video.ClVideoPlayerView
import com.dratetia.support.clmedia.video.controller.PlayerHelper
import com.dratetia.support.clutils.util.ScreenUtils
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2

class VideoAdapter(
    private val videoPlayer: ClVideoPlayerView
) : ItemViewBinder<LiveVideoModel, VideoAdapter.VideoViewHolder>() {

    override fun onCreateViewHolder2(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): VideoViewHolder = VideoViewHolder(parent.inflate2(R.layout.live_item_video_layout))

    class VideoViewHolder(itemView: View) : LiveItemViewHolder(itemView) {
        private val container: FrameLayout = itemView.findViewById(R.id.main_info_video_container)
        val image: ImageView = itemView.findViewById(R.id.main_info_video_img)
    }

    override fun onBindViewHolder2(holder: VideoViewHolder, model: LiveVideoModel) {
        // The cover URL is the video URL with every ".mp4" replaced by ".jpg"; parseSize then
        // reads the pixel size from that same string.
        val video = model.video.replace(".mp4", ".jpg")
        val size = ImageUrls.parseSize(video)
        var layoutParams = holder.image.layoutParams
        val builder = ImageRequest2.ImageRequestBuilder()
        builder.url(video)
        builder.into(holder.image)
        builder.placeholder(Placeholders.placeholder)
        ImageLoader.load(holder.itemView.context, builder.build())
        when {
            // Both dimensions must be non-zero before dividing. Width is the screen width minus
            // 30dp, and height keeps the aspect ratio: a 1080px screen at 3x density gives 1080 -
            // 90 = 990px, and a 1280x720 video gives 990 * 720 / 1280 = 556px. Otherwise the view
            // keeps its current layout params, which for a recycled holder are those of an earlier
            // item.
            size.height != 0 && size.width != 0 -> {
                layoutParams.width = ScreenUtils.getScreenWidth(holder.getViewHolderContext()) - dipToPxInt(30)
                layoutParams.height = (layoutParams.width.toFloat() * size.height / size.width).toInt()
                holder.image.layoutParams = layoutParams
            }
        }
        // adapterPosition is read at click time, so it reflects moves made after binding; the
        // derived cover URL is passed along as the player's cover.
        holder.image.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    playVideo(holder.image, video, model.video, holder.adapterPosition)
                }
            }
        )
        LiveInfoHelper.bindLive(holder, model)
    }

    // 播放视频
    private fun playVideo(clickableView: ImageView, coverUrl: String, url: String, position: Int) {
        // Screen coordinates of the tapped cover; index 1 is the y value that is later made
        // relative to the list.
        val itemRect = IntArray(2)
        clickableView.getLocationOnScreen(itemRect)
        // The list's top is measured only while scrollOffset is 0. If no RecyclerView is found,
        // topRect stays {0, 0}, so the measurement repeats on the next tap.
        if (scrollOffset == 0) {
            val topRect = IntArray(2)
            val recyclerView = findRecyclerView(clickableView)
            recyclerView?.getLocationOnScreen(topRect)
            scrollOffset = topRect[1]
        }
        // Example: a cover at y=900 with the list top at y=210 gives 690, the cover's offset
        // inside the list.
        itemRect[1] = itemRect[1] - scrollOffset
        // When the player already holds a different non-empty URL, its position is synced before
        // it switches to the new video; tapping the same video skips this step.
        if (videoPlayer.url.isNullOrEmpty().not()
            && TextUtils.equals(videoPlayer.url, url).not()) {
            PlayerHelper.syncPositionOnPause(videoPlayer)
        }
        // Uses the player's own layout params, or wrap-content ones if it has none; existing
        // params must be MarginLayoutParams or the cast throws.
        val lp = (videoPlayer.layoutParams
            ?: ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )) as ViewGroup.MarginLayoutParams
        videoPlayer.playFromViewLayout(
            clickableView,
            itemRect,
            url,
            coverUrl,
            null,
            position,
            true,
            lp
        )
    }

    // 列表在屏幕上的纵坐标，首次播放时计算
    private var scrollOffset: Int = 0

    /**
     * Walks up the parent chain, starting with the view itself, and returns the first RecyclerView
     * found; returns null when the chain ends without one.
     */
    private fun findRecyclerView(clickableView: View): RecyclerView? {
        if (clickableView is RecyclerView) {
            return clickableView
        }
        val parent = clickableView.parent
        return if (parent == null) {
            null
        } else findRecyclerView(parent as View)
    }
}
