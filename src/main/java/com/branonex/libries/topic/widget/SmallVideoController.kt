/*
 * Video control bar with a play/pause button, a seek bar and a remaining-time label. The host
 * wires playback through setCallbacks, feeds the duration and position through setMaxProgress and
 * setProgress, and reports the end through onPlayFinished. The seek bar and
 * PlayButtonClickListener share mPlayStatus and playPosition to decide what the next click does.
 */
package com.branonex.libries.topic.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.branonex.libries.send.R

class SmallVideoController(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs),
    SeekBar.OnSeekBarChangeListener {


    internal val playPauseImage: ImageView
    private val playPauseLayout: FrameLayout
    private val totalTimeText: TextView

    /**
     * This starts true, matching the default PLAY status.
     */
    internal var playing = true
    private val seekBar: SeekBar

    /**
     * 播放状态
     */
    enum class PlaybackState {
        PLAYFINISH,//播放完成
        PREVIEWATTIME,//调整到某处播放
        PAUSE,//暂停播放
        PLAY//正在播放
    }

    /**
     * These callbacks stay unset until setCallbacks runs. A click or progress change before that
     * throws UninitializedPropertyAccessException.
     */
    internal lateinit var onPause: () -> Unit
    internal lateinit var onPlay: () -> Unit
    internal lateinit var onRestartPlay: () -> Unit
    private lateinit var onSeek: (Int) -> Unit

    internal lateinit var onStartPlayAtTime: (Long) -> Unit

    init {
        View.inflate(context, R.layout.layout_video_controll, this)
        playPauseImage = findViewById(R.id.iv_pause_play)
        playPauseLayout = findViewById(R.id.fl_pause_play)
        totalTimeText = findViewById(R.id.tv_total_time)
        seekBar = findViewById(R.id.seekbar)
        seekBar.setOnSeekBarChangeListener(this)

        playPauseLayout.setOnClickListener(PlayButtonClickListener(this))
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        println("====max" + seekBar?.max + "==========progress:===" + progress)
        seekBar?.let {
            // The label shows the time left, not the time played. With a max of 65000 and progress
            // 2000 it reads "01:03".
            updateTimeText(it.max - progress)
        }
        // Only user drags pause playback and seek. They also store the position so the next click
        // resumes from there. Calls through setProgress only update the label.
        if (fromUser) {
            playPosition = progress.toLong()
            mPlayStatus = PlaybackState.PREVIEWATTIME;
            playPauseImage.setImageResource(R.drawable.ic_play)
            onPause()
            onSeek(progress)
        }
    }


    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }

    fun setMaxProgress(duration: Long) {
        Log.d("Video", "视频总时间:" + duration)
        // The Long duration is truncated to Int for the seek bar's max.
        seekBar.max = duration.toInt()
    }

    @SuppressLint("SetTextI18n")
    private fun updateTimeText(milliSeconds: Int) {
        // Math.rint rounds half to even, so 1500 ms gives 2 s and 2500 ms also gives 2 s. Seconds
        // are padded to two digits by hand below.
        val totalSeconds = Math.rint(milliSeconds / 1000.0).toInt()
        val minutes = (totalSeconds / 60).toString().padStart(2, '0')
        val seconds = totalSeconds % 60
        if (seconds > 9) {
            totalTimeText.text = "$minutes:$seconds"
        } else {
            totalTimeText.text = "$minutes:0$seconds"
        }
    }

    @SuppressLint("SetTextI18n")
    fun onPlayFinished() {
        // This resets the label to "00:00" and sets PLAYFINISH, so the next click restarts
        // playback.
        playing = false;
        totalTimeText.text = "00:00"
        mPlayStatus = PlaybackState.PLAYFINISH;
        playPauseImage.setImageResource(R.drawable.ic_play)
        onPause()
    }

    fun setCallbacks(
        onPause: () -> Unit,
        onPlay: () -> Unit,
        onSeek: (Int) -> Unit,
        onRePlay: () -> Unit,
        onStartPlayAtTime: (Long) -> Unit
    ) {
        this.onPause = onPause
        this.onPlay = onPlay
        this.onRestartPlay = onRePlay
        this.onSeek = onSeek
        this.onStartPlayAtTime = onStartPlayAtTime
    }

    internal var playPosition: Long = 0


    var mPlayStatus: PlaybackState = PlaybackState.PLAY;//默认为正在播放

    fun setProgress(cur: Int) {
        seekBar.progress = cur
    }
}
