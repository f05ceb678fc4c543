package com.dratetia.libries.clvideolist

/**
 * Called with an item's position and the item itself.
 */
interface ReportListener<T> {
    fun accept(position: Int, videoTopic: T)
}
