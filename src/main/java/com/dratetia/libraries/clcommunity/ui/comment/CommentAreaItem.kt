package com.dratetia.libraries.clcommunity.ui.comment

import com.dratetia.libraries.clcommunity.ui.item.SectionMarker

/**
 * Places in a topic detail list that the screen scrolls to.
 */
object CommentAreaItem {
    /**
     * The comment area starts at the replies marker.
     */
    @JvmField
    val Anchor: Any = SectionMarker.Replies.instance
}
