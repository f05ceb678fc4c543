package com.dratetia.libries.clvideolist.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player

/**
 * The thin play-position bar under a list video: attachPlayer binds it to the item's player,
 * update() (called on the player's timeline, state and position events) moves it, and while the
 * player plays it keeps moving by itself.
 */
class TimerProgress @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ProgressBar(context, attrs, 0, android.R.style.Widget_Material_ProgressBar_Horizontal) {

    private var player: Player? = null

    /** the report key of the video now bound (for the play statistics of the item) */
    var reportKey: String? = null
        private set

    private val ticker = object : Runnable {
        override fun run() {
            update()
        }
    }

    init {
        max = 1000
    }

    fun attachPlayer(player: Player, reportKey: String?) {
        this.player = player
        this.reportKey = reportKey
        progress = 0
        update()
    }

    fun update() {
        removeCallbacks(ticker)
        val current = player ?: return
        val duration = current.duration
        progress = if (duration == C.TIME_UNSET || duration <= 0) 0
        else (current.currentPosition * max / duration).toInt().coerceIn(0, max)
        if (current.playWhenReady && current.playbackState == Player.STATE_READY) {
            postDelayed(ticker, 200)
        }
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(ticker)
        super.onDetachedFromWindow()
    }
}
