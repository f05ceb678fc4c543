/*
 * Serializable bundle of share content passed to each target; targets skip empty strings and count
 * only an imageResId above zero as set.
 */
package com.dratetia.clshare.share.model

import java.io.Serializable

/**
 * 分享模型类
 */
class ShareModel : Serializable {
    var thumbnailUrl: String? = null
    var imagePath: String? = null
    var imageUrl: String? = null
    var imageResId: Int = 0
    var url: String? = null
    var content: String? = null
    var link: String? = null
    var title: String? = null
    var isThumbnailEnabled: Boolean = false
    var sourceType: Int = 0
    var flags: Int = 0
}
