/*
 * Hides a video card's cover, undoing CoverImageListener's visibility change.
 */
package com.dratetia.libraries.clcommunity.ui.feature.feed.cards

import android.view.View

internal class CoverResetAction(
    private val holder: VideoItem.VideoViewHolder,
) : () -> Unit {
    override fun invoke() {
        holder.icon.visibility = View.GONE
    }
}
