/*
 * Plays a muted, looping video ad on a TextureView and shows a cover image until playback starts.
 * render sizes the media area, fills in the title and cover, and installs a surface listener only
 * when a video URL exists. The listener creates the MediaPlayer once a surface is available, and a
 * prepared callback then starts playback and hides the cover; when the surface is destroyed, the
 * listener stops and releases the player and its Surface. Both are fields of the holder that the
 * inner listener reads and writes.
 */
package com.dratetia.support.ad.business.appinfo

import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dratetia.support.ad.business.R
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.data.ShowType
import com.dratetia.support.ad.view.AdContainer2
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.ad.view.display.AdDisplayBase
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ScreenUtils
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2

class VideoAdViewHolder : AdDisplayBase() {

    /**
     * Created lazily in onSurfaceTextureAvailable, and released and nulled on surface destruction
     * or on setup failure.
     */
    private var mediaPlayer: MediaPlayer? = null

    /**
     * The Surface handed to [mediaPlayer]. Null when no surface is live.
     */
    private var videoSurface: Surface? = null

    private val layoutId: Int = R.layout.clad_provider_topic_video_ad

    override fun getLayoutRes(): Int = layoutId

    override fun accepts(data: AdData): Boolean = data.showType() == ShowType.Video

    override fun render(view: AdContainer2, data: AdData) {
        val videoView: TextureView = view.findViewById(R.id.video_ad_video)
        val wrapperView = view.findViewById<AdImageWrapperView>(R.id.video_ad_image_wrapper)
        val tv: TextView = view.findViewById(R.id.video_ad_title)
        val imgView: ImageView = view.findViewById(R.id.video_ad_image)
        val lp = wrapperView.layoutParams
        val width = ScreenUtils.getScreenWidth(view.context) - DensityUtils.dp2px(15 * 2)
        val videoWidth = data.imageWidth
        val videoHeight = data.imageHeight
        // Falls back to a 480x270 ratio when a dimension is missing or the width is zero; a width
        // of 990 then gives 990*270/480 = 556.
        val height = if (videoWidth != null && videoHeight != null && videoWidth != 0) {
            width * videoHeight / videoWidth
        } else {
            width * 270 / 480
        }
        lp.width = width
        lp.height = height
        wrapperView.layoutParams = lp
        wrapperView.bind(3, data)

        if (data.name.isNullOrBlank()) {
            tv.visibility = View.GONE
        } else {
            tv.text = data.name
            tv.visibility = View.VISIBLE
        }

        if (data.imageUrl.isNullOrBlank()) {
            imgView.visibility = View.GONE
        } else {
            imgView.visibility = View.VISIBLE
            ImageLoader.load(view.context, ImageRequest2.ImageRequestBuilder().apply {
                url(data.imageUrl)
                centerCrop()
                into(imgView)
            }.build())
        }
        // Without a video URL no listener is set, so the cover image stays as the only media.
        if(data.videoUrl.isNullOrBlank()) return
        videoView.surfaceTextureListener = listener@ VideoSurfaceListener(imgView, data, view)
    }

    override fun onShown() {
    }

    override fun onHidden() {
    }

    override fun onViewAttached() {
    }

    override fun onViewDetached() {
    }

    override fun onRemoved() {
    }

    private inner class VideoSurfaceListener(private val imgView: ImageView, private val data: AdData, private val view: AdContainer2) : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            try {
                // The null check stops a second available callback from replacing a player that is
                // still live.
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer()
                    mediaPlayer?.apply {
                        reset()
                        setDataSource(data.videoUrl)
                        setSurface(Surface(surface).also { videoSurface = it })
                        // Preparation finishes asynchronously; playback starts only in
                        // VideoPreparedListener.
                        prepareAsync()
                        setVolume(0f, 0f)
                        //设置播放时屏幕的缩放模式
                        setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT)
                        isLooping = true
                        setOnErrorListener(VideoErrorListener())
                        setOnPreparedListener(VideoPreparedListener(this))
                    }
                }
            } catch (e: Exception) {
                // Any setup failure, such as a bad data source, frees both the player and the
                // Surface and leaves the cover image visible instead.
                mediaPlayer?.release()
                mediaPlayer = null
                videoSurface?.release()
                videoSurface = null
                imgView.visibility = View.VISIBLE
            }
        }

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {
        }

        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
            try {
                mediaPlayer?.stop()
                imgView.visibility = View.VISIBLE
            } catch (e: IllegalStateException) {
                // The player could not stop in its current state; it is released below.
                imgView.visibility = View.VISIBLE
            } finally {
                mediaPlayer?.release()
                mediaPlayer = null
                videoSurface?.release()
                videoSurface = null
            }
            // Returning true tells the TextureView to release its SurfaceTexture itself, since
            // nothing renders into it after this.
            return true
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {
        }

        private inner class VideoErrorListener : MediaPlayer.OnErrorListener {
            override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
                // An error hides the whole ad container rather than just the video, and returning
                // true marks the error as handled.
                view.visibility = View.GONE
                return true
            }
        }

        private inner class VideoPreparedListener(val player: MediaPlayer) : MediaPlayer.OnPreparedListener {
            override fun onPrepared(mp: MediaPlayer?) {
                // Starts the player captured at setup rather than the callback argument, then
                // hides the cover so the video frames show.
                player.start()
                imgView.visibility = View.GONE
            }
        }
    }
}
