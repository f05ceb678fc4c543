/*
 * Single callback that passes a list position and its item of type T.
 */
package com.dratetia.libries.clvideolist

interface ReportListener<T> {
    fun onReport(position: Int, videoTopic: T)
}
