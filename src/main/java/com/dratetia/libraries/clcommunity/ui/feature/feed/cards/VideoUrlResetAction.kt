/*
 * Stops the cover taking clicks and hides the play overlay, reversing VideoUrlListener's visible
 * changes.
 */
package com.dratetia.libraries.clcommunity.ui.feature.feed.cards

import android.view.View

internal class VideoUrlResetAction(
    private val holder: VideoItem.VideoViewHolder
) : () -> Unit {
    override fun invoke() {
        holder.icon.isClickable = false
        holder.play.visibility = View.GONE
    }
}
