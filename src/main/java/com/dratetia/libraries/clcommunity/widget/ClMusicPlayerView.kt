/*
 * Plays one audio clip inside a post. The view shows a play/pause button, a seek bar and elapsed
 * and total time labels, backed by a ProgressMediaPlayer that the view owns. setData supplies the
 * url and the expected length. The first tap for a url logs a start event, prepares the url
 * asynchronously and, once prepared, starts playback unless the player reports it has already
 * started. Later taps on the same url only pause or resume. Player callbacks feed progress into
 * the bar and labels and restore the button. While playing, an AppCompatActivity host is kept
 * awake. Hosts call pausePlayback, savePosition, stopPlayback and reportPlayTime from outside.
 */
package com.dratetia.libraries.clcommunity.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.navigation.EventTracker
import kotlin.math.ceil

@SuppressLint("ClickableViewAccessibility")
class ClMusicPlayerView : RelativeLayout, SeekBar.OnSeekBarChangeListener {

    private lateinit var seekBar: SeekBar
    private lateinit var startTimeView: TextView
    private lateinit var allTimeView: TextView
    private lateinit var actionView: ImageView
    private var mediaUrl: String? = null
    private var topicId: String? = null
    /**
     * Milliseconds captured by savePosition just before the player is reset. reportPlayTime falls
     * back to it when the live position is under one second.
     */
    private var savedPosition: Int = 0
    private var listener: MusicPlayListener? = null

    private val player = ProgressMediaPlayer()

    /**
     * False while a finger is down or moving on the seek bar, or between start and stop of
     * tracking. It is exposed read-only through refesh.
     */
    private var refresh = true
    val refesh: Boolean
        get() = refresh

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        View.inflate(context, R.layout.clcom_music_layout, this)

        initViews()
    }

    /**
     * Registers the completion, error and progress callbacks on the player. It runs before each
     * fresh start, and again when the view is reattached while its own clip is still playing.
     */
    private fun attachPlayerListeners() {
        player?.setOnCompletionListener {
            showTime(startTimeView, player.duration)
            setActionStatus(false)
            releaseScreenOn()
            reportPlayDone()
        }
        // An error disables the seek bar and resets the player but keeps the button enabled, so
        // the user can tap again.
        player?.setOnErrorListener { player, what, extra ->
            setPlayEnable(true)
            setSeekBarEnable(false)
            this.player?.resetPlayer()
            setActionStatus(false)
            releaseScreenOn()
            false
        }
        player?.setListener(object : PlaybackListener {
            override fun onStart(uid: Int, url: String?) {}
            override fun onProgress(uid: Int, url: String?, position: Int) {
                val u = mediaUrl
                if (u.isNullOrBlank()) return
                // Progress reported for any other url is ignored, so only the clip this view was
                // given moves its bar and elapsed label.
                if (mediaUrl == url) {
                    showTime(startTimeView, position)
                    seekBar.progress = position
                }
            }
            override fun onStop(uid: Int, url: String?) {
                setActionStatus(false)
                setPlayEnable(true)
                releaseScreenOn()
            }
        })
    }

    /**
     * Notifies the listener first, then enables both controls and flips between pause and resume
     * from the player's current state. Exceptions from the player are swallowed, which leaves the
     * icon as the caller last set it.
     */
    private fun togglePlay() {
        listener?.onPlayRequested()
        setSeekBarEnable(true)
        setPlayEnable(true)
        try {
            player?.run {
                if (isPlaying) {
                    pausePlayback()
                    setActionStatus(false)
                    releaseScreenOn()
                } else {
                    resumePlayback()
                    setActionStatus(true)
                    keepScreenOn()
                }
            }
        } catch (ignore: Exception) {
        }
    }

    private fun setActionStatus(isStart: Boolean) {
        actionView.setImageResource(if (isStart) R.drawable.clcom_svg_start_warper else R.drawable.clcom_svg_pause_warper)
    }

    private fun setPlayEnable(isEnable: Boolean) {
        actionView.isEnabled = isEnable
    }

    private fun setSeekBarEnable(isEnable: Boolean) {
        seekBar.isEnabled = isEnable
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        player?.run {
            try {
                // Rebinds callbacks and restarts ticking only when the player is still playing
                // this view's url. Otherwise the view comes back showing the idle icon.
                if (isPlaying && url == mediaUrl) {
                    attachPlayerListeners()
                    startProgressTicking()
                } else {
                    setActionStatus(false)
                }
            } catch (e: Throwable) {
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        player?.clearIfCurrent()
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Only user drags seek. Progress set from code, by onProgress or setData, arrives with
        // fromUser false and never loops back into seekTo.
        if (fromUser && seekBar != null) {
            player?.seekTo(seekBar.progress)
            showTime(startTimeView, seekBar.progress)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        refresh = false
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        refresh = true
    }

    /**
     * media.duration is read as whole seconds and shown as milliseconds: "95" becomes 95000 and
     * shows 01:35. A blank, zero or negative value shows 00:00. The bar and elapsed label are
     * reset here, but the player is not touched.
     */
    fun setData(media: ForumTopicModel.SoundModel) {
        this.mediaUrl = media.url
        val durationString = media.duration
        if (durationString.isNullOrBlank()) {
            allTimeView.text = "00:00"
        } else {
            val duration = durationString.toInt()
            if (duration > 0) {
                showTime(allTimeView, duration * 1000)
            } else {
                allTimeView.text = "00:00"
            }
        }
        seekBar.progress = 0
        startTimeView.text = "00:00"
    }

    fun setMusicLinstener(listener: MusicPlayListener?) {
        this.listener = listener
    }

    fun setTid(tid: String?) {
        this.topicId = tid
    }

    private fun reportPlayStart() {
        EventTracker.logEvent(getContext(), "tid_voice", this.topicId)
    }

    private fun reportPlayDone() {
        EventTracker.logEvent(getContext(), "tid_voice_done", this.topicId)
    }

    /**
     * Sets the player's url before preparing, so the click handler then treats this clip as
     * current and toggles it instead of restarting. When prepared, the bar's max becomes the
     * duration in milliseconds, matching the positions that onProgress delivers.
     */
    private fun startPlay() {
        try {
            attachPlayerListeners()
            player?.run {
                url = mediaUrl
                setDataSource(mediaUrl)
                prepareAsync()
                setOnPreparedListener {
                    seekBar.max = duration
                    showTime(allTimeView, player.duration)
                    if (!started) {
                        togglePlay()
                    } else {
                        setPlayEnable(true)
                    }
                }
            }
        } catch (e: Exception) {
            // Clearing url makes the next tap take the reset-and-start path again.
            player?.url = null
            setPlayEnable(true)
        }
    }

    private fun initViews() {
        seekBar = findViewById(R.id.mSeekbar)
        startTimeView = findViewById(R.id.start_time)
        allTimeView = findViewById(R.id.all_time)
        actionView = findViewById(R.id.action)
        setSeekBarEnable(false)
        // The button stays disabled until togglePlay, the prepared callback, the error or stop
        // callback, or the catch below enables it. This blocks repeated taps while the clip is
        // preparing.
        actionView.setOnClickListener {
            val l = this@ClMusicPlayerView.mediaUrl
            if (l.isNullOrBlank()) return@setOnClickListener
            setActionStatus(true)
            setPlayEnable(false)
            reportPlayStart()
            try {
                player?.apply {
                    // A different url, including a player with no url yet, resets the player and
                    // starts over. The same url only toggles.
                    if (!TextUtils.equals(mediaUrl, url)) {
                        resetPlayer()
                        startPlay()
                    } else {
                        togglePlay()
                    }
                }
            } catch (e: Exception) {
                setPlayEnable(true)
            }
        }

        seekBar.setOnSeekBarChangeListener(this)
	    // Returning false lets the SeekBar still handle the touch. refresh becomes false for
	    // ACTION_DOWN and ACTION_MOVE and true for up, cancel and every other action.
	    seekBar.setOnTouchListener { view, event ->
		    val action = event?.action
		    refresh = (action == null || action != MotionEvent.ACTION_DOWN) && (action == null || action != MotionEvent.ACTION_MOVE)
		    false
	    }
    }

    interface MusicPlayListener {
        fun onPlayRequested()
    }

    private fun keepScreenOn() {
        // Only an AppCompatActivity context gets the keep-screen-on flag. Any other context skips
        // it without notice, and the same holds for releaseScreenOn.
        val activity = context as? AppCompatActivity
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun releaseScreenOn() {
        val activity = context as? AppCompatActivity
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * 毫秒数转换成"00:00"类型的字符串,并显示到textView上
     *
     * @param fromMillisecond 毫秒数
     */
    fun showTime(textView: TextView, fromMillisecond: Int) {
        // Example: 125000 ms gives 125 s, split into 2 min and 5 s, shown as 02:05. Minutes are
        // not folded into hours, so 6000000 ms shows 100:00.
        val mc = fromMillisecond
        val ss = mc / 1000
        val mm = ss / 60
        val sss = ss % 60
        val strTemp = String.format("%s%02d:%02d", "", mm, sss)
        textView.text = strTemp
    }

    /**
     * Logs listening time in ten-second buckets, rounded up: 25000 ms gives 25 s, so bucket 3 is
     * sent as the topic id plus "_3". When the live position is under one second, savedPosition
     * divided by 10000 yields the same bucket.
     */
    fun reportPlayTime() {
        val player = this.player
        try {
            val time = (player).currentPosition

            val second = time / 1000 //得到秒

            if (second > 0) {
                EventTracker.logEvent(getContext(), "tid_voice_time", this.topicId + "_" + ceil((second / 10f).toDouble()).toInt())
            } else {
                if (savedPosition > 0) {
                    EventTracker.logEvent(getContext(), "tid_voice_time", this.topicId + "_" + ceil((savedPosition / 10000f).toDouble()).toInt())
                }
            }
        } catch (e: Throwable) {
        }

    }

    /**
     * If releasePlayer throws, the error is swallowed and releaseScreenOn is skipped. The same
     * player instance stays in the val field afterwards.
     */
    fun stopPlayback() {
        player?.let {
            try {
                it.releasePlayer()
                releaseScreenOn()
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * Reads the position before resetPlayer so that reportPlayTime can still report it after the
     * reset.
     */
    fun savePosition() {
        val player = this.player
        try {
            savedPosition =player.currentPosition

            player.resetPlayer()
        } catch (e: Throwable) {
        }

    }

    /**
     * Sets the idle icon before asking the player to pause, so the icon changes even if the pause
     * call throws.
     */
    fun pausePlayback() {
        val player = this.player
        try {
            setActionStatus(false)
            player.pausePlayback()
            releaseScreenOn()
        } catch (e: Throwable) {
        }

    }

}
