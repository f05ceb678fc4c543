/*
 * Renders video-type ads into an ad container. It sizes an image wrapper to the screen width,
 * shows or hides the title and cover image, and hooks a surface listener to the container's
 * TextureView when the ad has a video URL. One MediaPlayer per renderer instance is shared by
 * every listener it creates. The first texture that becomes available while no player exists
 * builds a muted, looping player on it. Only that same texture's destruction stops and releases
 * the player.
 */
package com.dratetia.libraries.clcommunity.ui.ad

import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.data.ShowType
import com.dratetia.support.ad.view.AdContainer2
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.ad.view.display.AdDisplayBase
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ScreenUtils
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2

class VideoAdRenderer : AdDisplayBase() {
    // Shared by every surface listener created by this renderer
    private var player: MediaPlayer? = null
    // The texture the shared player draws on and the surface made from it
    private var playerTexture: SurfaceTexture? = null
    private var playerSurface: Surface? = null
    private val layoutId = R.layout.clcom_widget_forum_video_ad

    override fun getLayoutRes() = layoutId

    override fun accepts(data: AdData) = data.showType() == ShowType.Video

    override fun render(container: AdContainer2, data: AdData) {
        val textureView = container.findViewById<TextureView>(R.id.video_ad_video)
        val imageView = container.findViewById<AdImageWrapperView>(R.id.video_ad_image_wrapper)
        val title = container.findViewById<TextView>(R.id.video_ad_title)
        val image = container.findViewById<ImageView>(R.id.video_ad_image)

        imageView.apply {
            layoutParams = layoutParams.apply {
                // The width is the screen minus 22 dp, and the height keeps the ad's ratio with
                // integer division. A 640x360 ad on a 1000 px width gives 360 * 1000 / 640 = 562,
                // and the 480x270 fallback also gives 562.
                val screenWidth = ScreenUtils.getScreenWidth(container.context) - DensityUtils.dp2px(22)
                val adHeight = data.imageHeight
                val adWidth = data.imageWidth
                // Falls back to a 480x270 ratio when the ad has no size
                val layoutHeight = if (adHeight != null && adWidth != null && adWidth != 0) adHeight * screenWidth / adWidth else screenWidth * 270 / 480
                this.width = screenWidth
                this.height = layoutHeight
            }
        }
        imageView.bind(3, data)

        if (data.name.isNullOrBlank()) {
            title.visibility = View.GONE
        } else {
            title.text = data.name
            title.visibility = View.VISIBLE
        }

        // The cover stays shown until the prepared player starts. It comes back after a stop or a
        // setup failure.
        if (data.videoCover.isNullOrBlank()) {
            image.visibility = View.GONE
        } else {
            image.visibility = View.VISIBLE
            ImageLoader.load(
                    container.context,
                    ImageRequest2.ImageRequestBuilder().also {
                        it.url(data.videoCover)
                        it.centerCrop()
                        it.into(image)
                    }.build()
            )
        }

        // With no video URL, no listener is set, so only the cover and title are used.
        if (!data.videoUrl.isNullOrBlank()) {
            textureView.surfaceTextureListener = VideoSurfaceListener(image, data, container)
        }
    }

    /**
     * Releases the player before the surface it draws on, then clears all three fields so the next
     * available texture can build a new player.
     */
    private fun releasePlayer() {
        player?.release()
        player = null
        playerSurface?.release()
        playerSurface = null
        playerTexture = null
    }

    inner class VideoSurfaceListener(
            private val _image: ImageView,
            private val _data: AdData,
            private val _container: AdContainer2
    ) : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(
                surface: SurfaceTexture,
                width: Int,
                height: Int
        ) {
            try {
                // A player already built for another texture blocks this one, so each renderer
                // plays at most one video at a time.
                if (player == null) {
                    playerTexture = surface
                    playerSurface = Surface(surface)
                    player = MediaPlayer()
                    player?.also {
                        it.reset()
                        it.setDataSource(_data.videoUrl)
                        it.setSurface(playerSurface)
                        // Preparation runs in the background. The prepared listener starts
                        // playback and hides the cover. Any playback error hides the whole ad
                        // container and is reported as handled.
                        it.prepareAsync()
                        it.setVolume(0.0f, 0.0f)
                        it.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT)
                        it.isLooping = true
                        it.setOnErrorListener { _, _, _ ->
                            _container.visibility = View.GONE
                            true
                        }
                        it.setOnPreparedListener { p ->
                            p.start()
                            _image.visibility = View.GONE
                        }
                    }
                }
            } catch (e: Exception) {
                // Any setup failure, such as a data source that cannot be set, frees the
                // half-built player and shows the cover again.
                releasePlayer()
                _image.visibility = View.VISIBLE
            }
        }

        override fun onSurfaceTextureSizeChanged(
                surface: SurfaceTexture?,
                width: Int,
                height: Int
        ) {

        }

        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
            // Only the texture the shared player draws on stops and releases it.
            if (surface != playerTexture) return true
            try {
                player?.stop()
                _image.visibility = View.VISIBLE
            } catch (e: IllegalStateException) {
                _image.visibility = View.VISIBLE
            } finally {
                releasePlayer()
            }
            // Returning true lets TextureView release the SurfaceTexture itself after the
            // callback. By then, the Surface built on it has already been released in finally.
            return true
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {

        }
    }
}
