/*
 * Callbacks a player uses to report start, stop and progress for a given id and url.
 */
package com.dratetia.libraries.clcommunity.widget

interface PlaybackListener {

    /**
     *播放器开始播放
     */
    fun onStart(id: Int, url: String?)

    /**
     *播放器停止播放
     */
    fun onStop(id: Int, url: String?)

    /**
     * 播放器播放进度
     */
    fun onProgress(id: Int, url: String?, progress: Int)
}
