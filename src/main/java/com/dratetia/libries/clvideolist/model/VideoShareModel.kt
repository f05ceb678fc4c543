/*
 * Bundles a video to share with its position, its source and a share-only flag. Only onlyShare can
 * change after construction.
 */
package com.dratetia.libries.clvideolist.model

data class VideoShareModel(

    /**
     * 视频对象
     */
    val videoTopic: VideoTopic,

    /**
     * 视频的位置
     */
    val pos: String?,

    /**
     * 分享来源
     */
    val from: String?,

    /**
     * 小助手分享标识符，用于判断是否只进行分享
     */
    var onlyShare: Boolean?,
)
