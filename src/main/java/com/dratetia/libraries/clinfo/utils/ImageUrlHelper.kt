/*
 * Appends a width-dependent size suffix to valid image URLs; null or invalid URLs come back
 * unchanged.
 */
package com.dratetia.libraries.clinfo.utils

import com.dratetia.support.clutils.helper.UrlUtils

/**
 * 图片资源辅助
 */

object ImageUrlHelper {

    fun resizeImageUrl(originUrl: String?): String? {
        if (originUrl != null && UrlUtils.isValidUrl(originUrl)) {
            // ViewUtils.themeColor yields the screen width, so a width of 480 gives the URL plus
            // "_320_0_x.jpg".
            return appendSizeSuffix(ViewUtils.themeColor, originUrl)
        }
        return originUrl
    }

    /**
     * 当设备宽度小于等于500时拼接图片尺寸后缀_320_0_x.jpg，否则拼接_640_0_x.jpg
     */
    private fun appendSizeSuffix(screenWidth: Int, imgUrl: String): String {
        return if (!UrlUtils.isValidUrl(imgUrl)) {
            imgUrl
        } else if (screenWidth <= 500) {
            "${imgUrl}_320_0_x.jpg"
        } else {
            "${imgUrl}_640_0_x.jpg"
        }
    }

}
