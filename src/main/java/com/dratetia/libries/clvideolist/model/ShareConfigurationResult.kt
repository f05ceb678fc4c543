/*
 * Pairs an optional client configuration result with the share parameters of one video.
 */
package com.dratetia.libries.clvideolist.model

data class ShareConfigurationResult(
    /**
     * 客户端配置结果
     */
    val shareConfigurationModel: ShareConfigurationModel?,

    /**
     * 视频分享参数
     */
    val videoShareModel: VideoShareModel,
)
