/*
 * Starts looping video playback for one row of a video list and keeps that row's progress view in
 * step with the player. bindPlayer reads the row's VideoTopic from the adapter, builds a media
 * source whose downloads go through a cookie-aware OkHttp client and the shared VideoCache,
 * creates a new player, attaches it to the row's view and progress bar, and starts playback. The
 * private PlayerListener then refreshes the progress view on timeline, position and state changes,
 * and hides the row's cover image once playback is really running.
 */
package com.dratetia.libries.clvideolist.helper

import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.View
import com.dratetia.libraries.clui.adapter.MultiTypeAdapter
import com.dratetia.libries.clvideolist.adapter.VideoListAdapter
import com.dratetia.libries.clvideolist.api.CommunityApi
import com.dratetia.libries.clvideolist.model.VideoTopic
import com.dratetia.support.cldata.ApiFactory
import com.dratetia.support.cldata.cookie.CookieInterceptor
import com.dratetia.support.cldata.cookie.CookieManager2
import com.dratetia.support.clutils.util.ScreenUtils
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.util.Util
import okhttp3.CacheControl
import okhttp3.OkHttpClient

object VideoPlayerBinder {

    /**
     * The holder must still be bound to a VideoTopic whose video and url are non-null; the !!
     * throws a NullPointerException otherwise. A null holder is simply ignored.
     */
    fun bindPlayer(holder: VideoListAdapter.VideoViewHolder?, videoAdapter: MultiTypeAdapter) {
        if (holder == null) return

        val topic = videoAdapter.getItem(holder.adapterPosition) as VideoTopic

        val mediaSource = createMediaSource2(
                holder.itemView.context,
                Uri.parse(topic.video!!.url!!))

        // A new player is made on each bind; releasing it is left to the caller.
        val player = createPlayer(holder.itemView.context)
        // The listener is added before prepare so it sees the first timeline and state events.
        player.addListener(PlayerListener(holder, topic, mediaSource))
        holder.playerView?.player = player

        // Hooks the progress view to the player under the topic's reportKey before playback
        // starts.
        holder.progress.attachPlayer(player, topic.reportKey)

        player.prepare(mediaSource)
        player.setPlayWhenReady(true)
        // Calls incrementPv with the topic id once playback has been requested; no callback is
        // passed, so the result is not handled here.
        ApiFactory.create(CommunityApi::class.java).incrementPv(topic.tid).enqueue(null)
    }

    private fun createMediaSource2(context: Context,
                                   uri: Uri): MediaSource {

        // Network reads carry the app's cookies and user agent; the CacheControl is built with no
        // directives.
        val httpOkTransfer = OkHttpDataSourceFactory(
                OkHttpClient.Builder()
                        .addInterceptor(CookieInterceptor(CookieManager2(context)))
                        .build(), ScreenUtils.getUserAgent(context), CacheControl.Builder().build()
        )

        // Wraps the network source so video bytes are served from and stored in the shared
        // VideoCache.
        val cacheSourceFactory = CacheDataSourceFactory(
                VideoCache.getInstance(context),
                httpOkTransfer)

        // The stream type is guessed from the file extension of the last path segment, e.g.
        // "a.m3u8" gives HLS, "a.mpd" gives DASH, "a.mp4" gives progressive; a URI with no path
        // segment is treated as progressive.
        val type = uri.lastPathSegment?.let { Util.inferContentType(it) } ?: C.TYPE_OTHER
        return when (type) {
            C.TYPE_SS -> {
                SsMediaSource.Factory(cacheSourceFactory).createMediaSource(uri)
            }
            C.TYPE_DASH -> {
                DashMediaSource.Factory(cacheSourceFactory).createMediaSource(uri)
            }
            C.TYPE_HLS -> {
                HlsMediaSource.Factory(cacheSourceFactory).createMediaSource(uri)
            }
            C.TYPE_OTHER ->
                ProgressiveMediaSource.Factory(cacheSourceFactory).createMediaSource(uri)
            else -> throw IllegalStateException("Unsupported type: $type")
        }
    }

    private fun createPlayer(context: Context): SimpleExoPlayer {
        val player = ExoPlayerFactory.newSimpleInstance(
                context,
                DefaultRenderersFactory(context),
                DefaultTrackSelector(
                        AdaptiveTrackSelection.Factory()
                )
        )
        // Repeat-all on a single source makes the video loop without end; each wrap back to the
        // start arrives as a position discontinuity and refreshes the progress view.
        player.setRepeatMode(Player.REPEAT_MODE_ALL)
        return player
    }


    /**
     * Holds the row it updates; the topic and media source passed in are not stored.
     */
    private class PlayerListener(
            val holder: VideoListAdapter.VideoViewHolder,
            topic: VideoTopic, mediaSource: MediaSource
    ) : Player.EventListener {

        override fun onTimelineChanged(timeline: Timeline?, manifest: Any?, reason: Int) {
            refresh()
        }

        override fun onSeekProcessed() {
        }

        override fun onTracksChanged(array: TrackGroupArray, trackSelections: TrackSelectionArray) {
        }

        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
        }

        override fun onPlayerError(error: ExoPlaybackException) {
        }

        override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {

        }

        override fun onLoadingChanged(isLoading: Boolean) {

        }

        /**
         * The row's cover image is hidden only once the player is ready and set to play, so it
         * stays visible while buffering or paused. Every state change, including buffering and
         * ended, also refreshes the progress view.
         */
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            when (playbackState) {
                Player.STATE_BUFFERING -> //正在缓冲视频
                    Log.d("VideoProvider", "player buffering!")
                Player.STATE_READY -> {
                    if (playWhenReady) {
                        holder.image.visibility = View.GONE
                        //正在播放视频
                        Log.d("VideoProvider", "player start!")
                    }
                }
                Player.STATE_ENDED -> //已经播放完毕
                    Log.d("VideoProvider", "player end!")
            }
            refresh()
        }

        override fun onPositionDiscontinuity(reason: Int) {
            refresh()
        }

        /**
         * Shared by all progress-related callbacks so the progress view always reflects the
         * player's latest timeline, position and state.
         */
        fun refresh() {
            holder.progress.update()
        }

    }

}
