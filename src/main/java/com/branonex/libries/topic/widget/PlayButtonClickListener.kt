/*
 * Click handler for the controller's play/pause area that switches on mPlayStatus to pick the icon
 * and the callback. PLAY pauses, PAUSE resumes, PLAYFINISH restarts, and PREVIEWATTIME starts from
 * the position the seek bar stored.
 */
package com.branonex.libries.topic.widget

import android.view.View
import com.branonex.libries.send.R

internal class PlayButtonClickListener(private val controller: SmallVideoController) : View.OnClickListener {
    override fun onClick(view: View) {
        when (controller.mPlayStatus) {
            SmallVideoController.PlaybackState.PLAY -> {
                controller.playPauseImage.setImageResource(R.drawable.ic_play)
                controller.onPause()
                controller.mPlayStatus = SmallVideoController.PlaybackState.PAUSE
            }
            SmallVideoController.PlaybackState.PAUSE -> {
                controller.playPauseImage.setImageResource(R.drawable.ic_pause)
                controller.onPlay()
                controller.mPlayStatus = SmallVideoController.PlaybackState.PLAY
            }
            // In this branch and the next, mPlayStatus is left as it was, so it changes only when
            // another path sets it.
            SmallVideoController.PlaybackState.PLAYFINISH -> {
                controller.playPauseImage.setImageResource(R.drawable.ic_pause)
                controller.onRestartPlay()
            }
            SmallVideoController.PlaybackState.PREVIEWATTIME -> {
                controller.playPauseImage.setImageResource(R.drawable.ic_pause)
                controller.onStartPlayAtTime(controller.playPosition)
            }
        }
        // This flips on every click whatever the state, so playing follows the number of clicks
        // rather than mPlayStatus.
        controller.playing = !controller.playing
    }

}
