/*
 * Extracts an image's width and height from the first URL segment shaped like digits_digits
 * followed by a dot.
 */
package com.dratetia.libraries.clinfo.utils

import android.text.TextUtils
import com.dratetia.support.clutils.util.image.ImageSize
import com.dratetia.support.clutils.util.image.ImageUrlUtils
import java.util.regex.Pattern

class ImageSizeParser : ImageUrlUtils() {

    companion object Parser {

        private val SIZE_PATTERN = Pattern.compile("(\\d+_\\d+\\.)")

        /**
         * Never returns null: an empty URL or no match gives a fresh ImageSize with untouched
         * fields. For example, "a_640_480.jpg" matches "640_480.", which splits into "640" and
         * "480."; these parse to width 640 and height 480.
         */
        fun parseSize(imageUrl: String?): ImageSize? {
            val imageSize = ImageSize()
            if (!TextUtils.isEmpty(imageUrl)) {
                val matcher = SIZE_PATTERN.matcher(imageUrl!!)
                if (matcher.find()) {
                    val group = matcher.group()
                    val temp = group.split("_".toRegex()).toTypedArray()
                    try {
                        imageSize.width = temp[0].toInt()
                        imageSize.height = temp[1].toFloat().toInt()
                    } catch (e: Exception) {
                        // ignore
                    }
                }
            }
            return imageSize
        }
    }
}
