/*
 * Collapses a video row's container to GONE when invoked; VideoTopicAdapter passes it alongside
 * VideoBindAction.
 */
package cn.branonex.newenergycar.ui.forum.topic3

import android.view.View

internal class VideoHideAction(private val holder: VideoTopicAdapter.VideoViewHolder): ()->Unit {
    override fun invoke() = hideVideo()
    fun hideVideo() {
        holder.videoContainer.visibility = View.GONE
    }
}
