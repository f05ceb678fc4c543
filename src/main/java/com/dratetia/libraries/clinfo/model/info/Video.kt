package com.dratetia.libraries.clinfo.model.info

/**
 * 视频信息
 */
data class Video(
    var url: String? = null,
    val height: Int = 0,
    val width: Int = 0,
    var duration: Int = 0,
    val cover: String? = null
)
