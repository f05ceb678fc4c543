/*
 * Extends MediaPlayer so callers can pause, resume, reset or release playback while a
 * PlaybackListener hears of starts, stops and, once a second on the main thread, the current
 * position. One repeating Runnable on a main-looper Handler shares the started and stopped flags
 * with every method. Resume and startProgressTicking post it. Pause, reset, release and
 * clearIfCurrent remove it and set stopped, so a tick that is already queued does nothing.
 */
package com.dratetia.libraries.clcommunity.widget

import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper

class ProgressMediaPlayer : MediaPlayer() {

    var started: Boolean = false
        private set
    private var stopped: Boolean = true
    private val handler: Handler = Handler(Looper.getMainLooper())
    var playingId: Int = -1
        private set
    private var listener: PlaybackListener? = null
    var url: String? = null

    /**
     * Reposts itself every 1000 ms only while not stopped and isPlaying holds; once either check
     * fails the chain ends until something posts it again.
     */
    private val progressRunnable: Runnable = object : Runnable {
        override fun run() {
            if (!stopped && isPlaying) {
                // MediaPlayer reports milliseconds, so 3.5 s into a track gives 3500.
                val progress = currentPosition
                listener?.onProgress(playingId, url, progress)
                handler.postDelayed(this, 1000)
            }
        }
    }

    fun setListener(listener: PlaybackListener?) {
        this.listener = listener
    }

    /**
     * Does nothing unless playing; the ticker is removed and onStop sent before the actual pause.
     */
    fun pausePlayback() {
        if (this.isPlaying) {
            stopped = true
            started = false
            handler.removeCallbacks(progressRunnable)
            listener?.onStop(playingId, url)
            this.pause()
        }
    }

    fun releasePlayer() {
        handler.removeCallbacks(progressRunnable)
        this.stopped = true
        this.listener = null
        this.playingId = -1
        this.url = null
        this.started = false
        this.stop()
        this.release()
    }

    /**
     * Unlike resumePlayback it neither starts playback nor calls onStart; if playback has not
     * begun by the first tick 1 s later, the chain ends.
     */
    fun startProgressTicking() {
        this.stopped = false
        this.handler.postDelayed(progressRunnable, 1000)
    }

    fun resumePlayback() {
        if (!this.isPlaying) {
            started = true
            stopped = false
            handler.postDelayed(progressRunnable, 1000)
            listener?.onStart(playingId, url)
            this.start()
        }
    }

    /**
     * onStop fires before the listener is cleared so the old listener still hears it.
     */
    fun resetPlayer() {
        listener?.onStop(playingId, url)

        playingId = -1
        url = null
        stopped = true
        started = false
        handler.removeCallbacks(progressRunnable)
        listener = null
        this.stop()
        this.reset()
    }

    /**
     * Detaches only when id equals playingId, and the default -1 matches a reset or released
     * player; playback itself is not stopped, it just loses its callbacks.
     */
    fun clearIfCurrent(id: Int = -1) {
        if (id == playingId) {
            stopped = true
            handler.removeCallbacks(progressRunnable)
            listener = null
            setOnCompletionListener(null)
            setOnErrorListener(null)

        }
    }
}
