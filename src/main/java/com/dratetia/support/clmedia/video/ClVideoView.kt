/*
 * Wraps an ExoPlayer in a PlayerView that plays a URL fetched through a cookie-aware OkHttp client
 * and a shared disk cache, and reports playback events and progress to a single Listener.
 * setDataSource must be called first: it builds the media source, replaces any earlier player and
 * registers the event listener that drives everything else. Player state changes call
 * updateProgress, which reports positions and reposts itself on the view's handler while playback
 * continues. Window attachment gates the polling and links the player to the hosting
 * LifecycleOwner, whose pause, resume and destroy events pause, restart and release it.
 */
package com.dratetia.support.clmedia.video

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.dratetia.support.cldata.cookie.CookieInterceptor
import com.dratetia.support.cldata.cookie.CookieManager2
import com.dratetia.support.clutils.util.ScreenUtils
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory
import com.google.android.exoplayer2.source.BaseMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.util.Util
import okhttp3.CacheControl
import okhttp3.OkHttpClient

class ClVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : PlayerView(context, attrs, defStyleAttr) {

    // Bounds for the interval between progress updates, in ms.
    companion object {
        private var maxIntervalMs = 200L
        private var defaultMinIntervalMs = 100
    }

    /**
     * Per-view copy of the minimum delay, taken from the shared default when the view is created.
     */
    private var minIntervalMs = defaultMinIntervalMs

    /**
     * Posted on the view's own message queue, so removeCallbacks can cancel a pending update.
     */
    private val progressRunnable = Runnable {
        updateProgress()
    }

    interface Listener {
        fun onVideoStart()

        fun onVideoBuffering()

        fun onVideoStop()

        fun onVideoEnd()

        fun onProgress(progress: Long, bufferedPosition: Long, duration: Long)
    }

    /*生命周期自动释放播放器*/
    private val lifecycleObserver: LifecycleObserver = object : LifecycleObserver {
        // Registered only while the view is attached, and only when the context is itself a
        // LifecycleOwner; on destroy it unregisters itself and releases the player, after which
        // isActive reports false.
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy(source: LifecycleOwner?) {
            source?.lifecycle?.removeObserver(this)
            player?.release()
            active = false
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onPause() {
            player?.setPlayWhenReady(false)
        }

        // Sets playWhenReady unconditionally, so returning to the owner restarts playback even
        // after an explicit pause().
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            player?.setPlayWhenReady(true)
        }
    }

    private var active = false
    private var listener: Listener? = null
    private var attached = false

    private val isViewVisible: Boolean
        get() = visibility == View.VISIBLE

    private fun updateProgress() {
        // A detached or hidden view stops polling here, and nothing reschedules it until a later
        // player event calls this again.
        if (!isViewVisible || !attached) {
            return
        }
        val currentPercentage = player?.getCurrentPercentage()

        player?.getCurrentPosition()

        listener?.onProgress(player?.getCurrentPosition() ?: 0L, player?.getBufferedPosition() ?: 0L, player?.getDuration() ?: 0L)

        // Clearing any pending run first keeps a single polling chain when several player events
        // call this in quick succession.
        removeCallbacks(progressRunnable)

        val playbackState = player?.getPlaybackState() ?: Player.STATE_IDLE
        if (playbackState == Player.STATE_READY && player?.getPlayWhenReady() == true) {
            // A null percentage means no player is set, so polling ends without a repost.
            if (currentPercentage != null) {
                // Delay derived from the current percentage, capped at the maximum interval.
                val mediaTimeDelayMs: Long = maxIntervalMs.coerceAtMost((1000 - currentPercentage % 1000).toLong())
                // Scaled by the playback speed, then kept between the minimum and maximum interval.
                val speed = player?.getPlaybackParameters()?.speed
                // Example: at 40 percent, 1000 - 40 = 960 is capped to 200; at speed 2.0 that
                // becomes 100, inside the 100..200 clamp; a null speed falls back to 200.
                val mediaTimeUpdateDelayMs =
                    if (speed != null) (mediaTimeDelayMs / speed).toLong() else maxIntervalMs
                postDelayed(
                    progressRunnable,
                    Util.constrainValue(mediaTimeUpdateDelayMs, minIntervalMs.toLong(), maxIntervalMs)
                )
            }
            return
        }
        // Ended or idle playback ends the polling; buffering and ready-but-paused states fall
        // through and poll at the maximum interval.
        if (playbackState == Player.STATE_ENDED || playbackState == Player.STATE_IDLE) {
            return
        }
        postDelayed(progressRunnable, maxIntervalMs)
    }

    fun isActive(): Boolean {
        return active
    }

    fun isPlaying(): Boolean {
        // Buffering counts as not playing even when playback has been requested.
        return (player?.getPlaybackState() ?: Player.STATE_IDLE) == Player.STATE_READY && player?.getPlayWhenReady() == true
    }

    fun pause() {
        player?.setPlayWhenReady(false)
    }

    fun stop() {
        // Releases the player without detaching it from the view; the next setDataSource builds a
        // fresh one.
        player?.release()
        active = false
    }

    fun resume() {
        player?.setPlayWhenReady(true)
    }

    fun getCurrentPosition(): Int {
        return player?.getCurrentPosition()?.toInt() ?: 0
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (context as? LifecycleOwner)?.lifecycle?.addObserver(lifecycleObserver)
        // The attached flag gates updateProgress, so progress is reported only while the view is
        // in a window.
        this.attached = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        (context as? LifecycleOwner)?.lifecycle?.removeObserver(lifecycleObserver)
        this.attached = false
        // Cancelling the pending update ends the polling chain once the view leaves the window.
        removeCallbacks(progressRunnable)
    }

    fun setDataSource(url: String) {
        val uri = Uri.parse(url)
        val mediaSource = buildMediaSource(uri)

        // Any previous player is released before the new one replaces it, so an earlier player
        // does not keep playing.
        this.player?.release()
        val player = createPlayer(context)
        player.prepare(mediaSource)
        player.setPlayWhenReady(true)
        player.addListener(object : Player.EventListener {
            override fun onPositionDiscontinuity(reason: Int) {
                updateProgress()
            }

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                // STATE_READY maps to start or stop depending on playWhenReady, so pause() and
                // resume() surface as onVideoStop and onVideoStart; idle reports nothing.
                when (playbackState) {
                    Player.STATE_IDLE -> {

                    }
                    Player.STATE_BUFFERING -> {
                        listener?.onVideoBuffering()
                    }
                    Player.STATE_READY -> {
                        if (playWhenReady) {
                            listener?.onVideoStart()
                        } else {
                            listener?.onVideoStop()
                        }
                    }
                    Player.STATE_ENDED -> {
                        listener?.onVideoEnd()
                    }
                }
                // Every state change restarts the progress loop, which is how polling resumes
                // after a pause or buffering.
                updateProgress()
            }

            override fun onTimelineChanged(timeline: Timeline?, manifest: Any?, reason: Int) {
                updateProgress()
            }
        })
        setPlayer(player)
        // Stays true until stop() or the owner's destroy event.
        active = true
    }

    private fun buildMediaSource(uri: Uri): MediaSource {

        // A new OkHttp client with the cookie interceptor is built for each source, so media
        // requests carry the cookies held by CookieManager2.
        val client: OkHttpClient = OkHttpClient.Builder()
            .addInterceptor(CookieInterceptor(CookieManager2(context)))
            .build()
        val userAgent = ScreenUtils.getUserAgent(getContext())
        val httpDataSourceFactory = OkHttpDataSourceFactory(client, userAgent, CacheControl.Builder().build())

        // Reads go through the process-wide SimpleCache and fall back to the network factory on a
        // miss.
        val cacheDataSourceFactory = CacheDataSourceFactory(MediaCache.getOrCreateCache(context), httpDataSourceFactory)
        val lastPathSegment = uri.lastPathSegment
        // The type is guessed from the last path segment: video.m3u8 selects HLS, clip.mp4 gives
        // TYPE_OTHER and a progressive source, and a URL with no path segment is also treated as
        // progressive.
        @C.ContentType val type = if (lastPathSegment != null) Util.inferContentType(lastPathSegment) else C.TYPE_OTHER
        val mediaSource: BaseMediaSource = when (type) {
            C.TYPE_DASH -> DashMediaSource.Factory(cacheDataSourceFactory).createMediaSource(uri)
            C.TYPE_SS -> SsMediaSource.Factory(cacheDataSourceFactory).createMediaSource(uri)
            C.TYPE_HLS -> HlsMediaSource.Factory(cacheDataSourceFactory).createMediaSource(uri)
            C.TYPE_OTHER -> ProgressiveMediaSource.Factory(cacheDataSourceFactory).createMediaSource(uri)
            else -> throw IllegalStateException("Unsupported type: $type")
        }
        return mediaSource
    }

    private fun createPlayer(context: Context): SimpleExoPlayer {
        val trackSelectionFactory = AdaptiveTrackSelection.Factory()
        val trackSelector = DefaultTrackSelector(trackSelectionFactory)
        val renderersFactory = DefaultRenderersFactory(context)
        val player = ExoPlayerFactory.newSimpleInstance(context, renderersFactory, trackSelector)
        // With repeat off, playback reaches STATE_ENDED, which triggers onVideoEnd.
        player.setRepeatMode(Player.REPEAT_MODE_OFF)
        return player
    }

    fun seekTo(progress: Long) {
        player?.seekTo(progress)
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    fun setListener(listener: Listener) {
        this.listener = listener
    }
}
