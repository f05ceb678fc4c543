/*
 * Plays voice clips for Media items shown in VoicePlayable views, one at a time, through the
 * shared VoiceRecorder. bind records which view shows a media, keyed by the media's hash code, and
 * wires the view's click to play. isCurrent checks that record later, so callbacks only touch a
 * view still showing that media. play stops any running clip and stores the new playingMedia and
 * currentView. It then plays a local file at once or downloads the URL first, with
 * DownloadCallback starting playback if that media is still the one requested.
 */
package com.dratetia.support.clchelunhelper.voice

import android.content.Context
import android.os.Handler
import android.util.Log
import android.util.SparseArray
import android.view.View
import cn.branonex.common.voice.VoiceRecorder
import cn.branonex.common.voice.listener.VoicePlayListener
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.libraries.clui.tips.dialog.TipsDialog
import com.dratetia.support.clchelunhelper.R
import com.dratetia.support.clchelunhelper.common.TimeUtils
import com.dratetia.support.clchelunhelper.common.VoiceModeHelper
import com.dratetia.support.clutils.util.Logger
import com.dratetia.support.download.DownloadException
import com.dratetia.support.download.DownloadManager
import com.dratetia.support.download.callback.EmptyDownloadCallback
import com.dratetia.support.download.entity.DownloadInfo
import com.branonex.libries.send.model.Media
import java.io.File

// Media.state values used here: 0 idle, 1 downloading, 2 downloaded, 4 playing
@Suppress("unused")
class VoiceManager private constructor(private val context: Context) {

    /**
     * Incremented on every play request and passed as the first argument to
     * VoiceRecorder.startPlay.
     */
    private var playCount: Int = 0
    /**
     * Created without a Looper, so it posts to the looper of the thread that first builds the
     * singleton; view updates from download and playback callbacks go through it.
     */
    private val handler = Handler()
    /**
     * Used for views that are not strong refs: maps a media hash code to a "hash-viewId" key, so
     * the view is matched by its id instead of being held.
     */
    private val viewKeys = SparseArray<String>()
    /**
     * Used for strong-ref views: maps a media hash code to the view object itself; binding a
     * second view to the same media replaces the first.
     */
    private val viewRefs = SparseArray<VoicePlayable>()
    var playingMedia: Media? = null
        private set
    var currentView: VoicePlayable? = null
    /**
     * Remaining seconds shown during playback: loaded from sound_time on begin, lowered per
     * process event but never below 1, and cleared to 0 on stop.
     */
    var playTime: Int = 0

    val isPlaying: Boolean
        get() {
            val record = VoiceRecorder.getInstance()
            return record.isPlaying
        }

    /**
     * Each UI step first checks isCurrent, because the view may have been rebound to another media
     * while the file was downloading.
     */
    inner class DownloadCallback(
        private val media: Media,
        private val view: VoicePlayable,
        private val callback: PlayCallback?,
    ) : EmptyDownloadCallback() {

        override fun onStart(info: DownloadInfo?) {
            media.state = 1
            handler.post {
                if (isCurrent(media, view)) {
                    view.showLoading()
                }
            }
        }

        override fun onComplete(info: DownloadInfo?, file: File?) {
            Log.i("=======================", "onLoadingComplete")
            handler.post {
                media.state = 2
                if (isCurrent(media, view)) {
                    view.showPlayer()
                }
                // Playback starts only if this media is still the latest one requested; a download
                // that finishes after the user tapped another clip just leaves it downloaded
                // (state 2).
                if (media === playingMedia) {
                    playingMedia?.state = 4
                    currentView?.let {
                        if (isCurrent(playingMedia, it)) {
                            it.startAnimation()
                        }
                    }
                    file?.let { startPlayback(currentView, playingMedia, it, callback) }
                }
            }
        }

        /**
         * Waiting in the download queue returns the media to idle and shows the player control
         * again.
         */
        override fun onWait(info: DownloadInfo?) {
            media.state = 0
            handler.post {
                if (isCurrent(media, view)) {
                    view.showPlayer()
                }
            }
        }

        override fun onError(info: DownloadInfo?, e: DownloadException?) {
            media.state = 0
            handler.post {
                if (isCurrent(media, view)) {
                    view.showPlayer()
                }
            }
            // Codes 12 and 14 each get their own toast; any other code, or a null exception, gets
            // the generic message.
            if (e?.errorCode == 12) {
                TipsUtils.show(context, "网络异常")
            } else if (e?.errorCode == 14) {
                TipsUtils.show(context, "下载失败,请重试")
            } else {
                TipsUtils.show(context, "读取语音失败")
            }
        }
    }

    companion object {
        @Volatile
        var instance: VoiceManager? = null

        /**
         * Double-checked locking on the volatile instance keeps only the application context, so
         * the singleton holds no Activity; later calls ignore their context argument.
         */
        @JvmStatic
        fun getInstance(c: Context): VoiceManager {
            if (instance == null) {
                synchronized(VoiceManager::class) {
                    if (instance == null) {
                        instance = VoiceManager(c.applicationContext)
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * Returns the playing media to idle with its full duration, repainting currentView only if it
     * still shows that media; playingMedia itself is kept.
     */
    fun pause() {
        playTime = 0
        val record = VoiceRecorder.getInstance()
        record.stopPlay()
        playingMedia?.let { media ->
            media.tempTime = media.sound_time
            var view: VoicePlayable? = currentView
            if (view != null && !this.isCurrent(media, view)) {
                view = null
            }
            if (view != null) {
                view.showIdle()
                view.showPlayer()
                view.setVoiceTime(TimeUtils.toSeconds(media.sound_time))
            }
            media.state = 0
        }
        Logger.log("clear")
    }

    /**
     * For example, a media with hash 42 in a view with id 7 gives "42-7"; an equal key in
     * isCurrent means that view id was the last one bound to the media.
     */
    private fun viewKey(media: Media, view: VoicePlayable): String {
        return "${media.hashCode()}-${view.getViewId()}"
    }

    /**
     * Restores the full duration and the idle look; a null media or view does nothing.
     */
    private fun refreshView(media: Media?, view: VoicePlayable?) {
        if (view != null && media != null) {
            view.setVoiceTime(TimeUtils.toSeconds(media.sound_time))
            view.showPlayer()
            view.showIdle()
        }
    }

    /**
     * playTime is cleared at once, while the recorder stop and the view reset are posted so they
     * run on the handler's thread.
     */
    private fun resetAsync() {
        playTime = 0
        handler.post {
            val record = VoiceRecorder.getInstance()
            record.stopPlay()
            playingMedia?.let { media ->
                media.tempTime = media.sound_time
                var view: VoicePlayable? = currentView
                if (view != null) {
                    if (!this.isCurrent(media, view)) {
                        view = null
                    }
                }
                if (view != null) {
                    view.showIdle()
                    view.setVoiceTime(TimeUtils.toSeconds(media.sound_time))
                } else {
                    Log.i("------------------", "不存在了======")
                }
                media.state = 0
            }
        }
    }

    /**
     * Begin loads the countdown and starts the animation. End and error both reset asynchronously,
     * and only end calls onPlayEnd. Each process event lowers the countdown and copies it into
     * tempTime.
     */
    private fun startPlayback(
        view: VoicePlayable?,
        media: Media?,
        file: File,
        callback: PlayCallback?,
    ) {
        val record = VoiceRecorder.getInstance()
        val started = record.startPlay(playCount, file.absolutePath, object : VoicePlayListener {
            override fun OnPlayBeginEvent(event_id: Int) {
                beginPlayback(view, media)
            }

            override fun OnPlayEndEvent(event_id: Int, nFileTime: Int) {
                resetAsync()
                callback?.onPlayEnd()
            }

            override fun OnPlayErrEvent(event_id: Int, nerr: Int) {
                resetAsync()
            }

            override fun OnPlayProcessEvent(event_id: Int) {
                handler.post {
                    // If playTime starts at 5, the view shows 4, 3 and 2, then stays at 1 until
                    // the end event.
                    if (playTime > 1) {
                        playTime -= 1
                    }
                    playingMedia?.let { media ->
                        var currentView: VoicePlayable? = currentView
                        if (currentView != null) {
                            if (!this@VoiceManager.isCurrent(
                                    playingMedia,
                                    currentView
                                )
                            ) {
                                currentView = null
                            }
                            if (currentView != null) {
                                currentView.setVoiceTime(playTime)
                                Log.i("------------------", "isCurrentView")
                            } else {
                                Log.i("------------------", "view not exist")
                            }
                        } else {
                            Log.i("------------------", "view not exist")
                        }
                        Log.i("------------------", "time")
                        // Stores the remaining time as a millisecond string, so playTime 3 gives
                        // "3000".
                        media.tempTime = "" + (playTime * 1000)
                    }

                }
            }
        })
        // If the recorder refuses to start, a toast is shown and the state is reset as if playback
        // had ended.
        if (!started) {
            TipsUtils.show(context, "播放错误")
            resetAsync()
        }
    }

    /**
     * Marks the media as playing (4) and loads the countdown from sound_time; the animation is
     * posted and runs only if the view still shows that media.
     */
    private fun beginPlayback(view: VoicePlayable?, media: Media?) {
        media?.state = 4
        media?.let {
            playTime = TimeUtils.toSeconds(it.sound_time)
        }
        view?.let {
            handler.post {
                if (isCurrent(media, it)) {
                    it.startAnimation()
                }
            }
        }
    }

    /**
     * Strong-ref views are matched by identity in viewRefs, others by their stored key in
     * viewKeys. A null media gives false, and a null view gives false because its key is null.
     */
    fun isCurrent(media: Media?, view: VoicePlayable?): Boolean {
        media ?: return false
        if (view != null && view.isStrongRef) {
            return viewRefs[media.hashCode()] === view
        } else {
            val tag1 = viewKeys[media.hashCode()]
            val tag2 = view?.let { viewKey(media, it) }
            return tag1 != null && tag1 == tag2
        }
    }

    /**
     * Records the media-to-view mapping and lets the view bind its content. On click it records
     * the mapping again before play, so this view wins even if another view was bound to the same
     * media since.
     */
    @JvmOverloads
    fun bind(
        viewId: Int,
        media: Media?,
        mediaView: VoicePlayable,
        callback: PlayCallback? = null,
    ) {
        media?.let {
            if (mediaView.isStrongRef) {
                viewRefs.put(media.hashCode(), mediaView)
            } else {
                val tag = viewKey(media, mediaView)
                viewKeys.put(media.hashCode(), tag)
            }
            mediaView.setVisibleState(View.VISIBLE)
            mediaView.bindMedia(viewId, media, this)
            mediaView.setClickListener { v: View ->
                callback?.onClick()
                if (mediaView.isStrongRef) {
                    viewRefs.put(media.hashCode(), mediaView)
                } else {
                    val tag = viewKey(media, mediaView)
                    viewKeys.put(media.hashCode(), tag)
                }
                play(media, mediaView, callback)
                // The earpiece or speaker tip is shown on a click only while VoiceModeHelper says
                // it is needed, and is then switched off.
                if (VoiceModeHelper.isModeTipNeeded(context)) {
                    val tips = TipsDialog(v.context)
                    if (VoiceModeHelper.isEarMode(context)) {
                        tips.showIconMessage("听筒模式", R.drawable.ch_voice_ear_mode_cion)
                    } else {
                        tips.showIconMessage("扬声器模式", R.drawable.ch_voice_speaker_mode_cion)
                    }
                    VoiceModeHelper.setModeTipNeeded(context, false)
                }
            }
        } ?: {
            mediaView.setVisibleState(View.GONE)
        }()
    }

    /**
     * Tapping the media that is already playing (state 4) stops it and returns. Otherwise any
     * running clip is stopped and reset before the new pair is stored. A null media or view does
     * nothing.
     */
    fun play(clInfoMediaModel: Media?, view: VoicePlayable?, callback: PlayCallback?) {
        clInfoMediaModel?.let { media ->
            view?.let { view ->
                if (media.state == 4) {
                    media.state = 0
                    media.tempTime = media.sound_time
                    refreshView(media, view)
                    val record = VoiceRecorder.getInstance()
                    record.stopPlay()
                    return
                }
                if (isPlaying) {
                    playingMedia?.let {
                        it.state = 0
                        it.tempTime = it.sound_time
                    }
                    refreshView(playingMedia, currentView)
                    val record = VoiceRecorder.getInstance()
                    record.stopPlay()
                }
                playingMedia = media
                currentView = view
                playCount++
                if (!media.url.startsWith("http") && !media.url.startsWith("https")) {
                    media.state = 2
                    if (isCurrent(media, view)) {
                        view.showPlayer()
                    }
                    playingMedia?.let { playingMedia ->
                        if (media === playingMedia) {
                            playingMedia.state = 4
                            currentView?.let {
                                if (isCurrent(this.playingMedia, it)) {
                                    it.startAnimation()
                                }
                            }
                            startPlayback(currentView, this.playingMedia, File(media.url), callback)
                        }
                    }
                } else {
                    // Remote clips go through DownloadManager, and playback begins in
                    // DownloadCallback.onComplete once the file is ready.
                    val manager = DownloadManager.getInstance()
                    manager.downloadByUrl(
                        media.url,
                        DownloadCallback(media, view, callback)
                    )
                }
            }
        }
    }

    /**
     * Drops all view mappings and the current pair and cancels pending handler posts, but does not
     * stop the recorder or reset Media.state.
     */
    fun release() {
        viewKeys.clear()
        viewRefs.clear()
        playingMedia = null
        currentView = null
        handler.removeCallbacksAndMessages(null)
    }


    /**
     * onClick fires on every tap of a bound view before play runs; onPlayEnd fires only after a
     * normal end, not after an error or a stop.
     */
    interface PlayCallback {

        fun onPlayEnd()

        fun onClick()

    }

}
