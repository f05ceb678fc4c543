/*
 * Turns a video card's cover into a play control. It makes the cover clickable, shows the play
 * overlay and installs a click handler that routes on model.classify. VideoUrlResetAction undoes
 * the clickability and the overlay.
 */
package com.dratetia.libraries.clcommunity.ui.feature.feed.cards

import android.view.View
import com.dratetia.libraries.clcommunity.model.feature.CommonVideoModel
import com.dratetia.libraries.clcommunity.ui.detail.FullScreenVideoPlayerActivity
import com.dratetia.libraries.clcommunity.util.contextOf
import com.dratetia.libraries.clcommunity.util.openBrowser

internal class VideoUrlListener(
    private val holder: VideoItem.VideoViewHolder,
    private val model: CommonVideoModel
) : (String) -> Unit {
    override fun invoke(it: String) {
        holder.icon.isClickable = true
        holder.play.visibility = View.VISIBLE
        // Setting a new listener replaces the one from an earlier bind on this recycled holder, so
        // clicks use the current model.
        holder.icon.setOnClickListener {
            // Classify "11" opens the link in a browser. Every other value plays the video's url
            // full screen.
            if (model.classify == "11") {
                openBrowser(holder.contextOf(), model.link)
            } else {
                FullScreenVideoPlayerActivity.start(holder.contextOf(), model.url)
            }
        }
    }
}
