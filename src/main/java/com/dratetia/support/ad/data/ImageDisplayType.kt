package com.dratetia.support.ad.data

/**
 * How an image ad is laid out, from the ad server's imgType.
 */
enum class ImageDisplayType(val value: Int) {
    Unspecified(0),
    BigImage(1),
    TransparentImage(2);

    companion object {
        @JvmStatic
        fun of(value: Int?): ImageDisplayType = values().firstOrNull { it.value == value } ?: Unspecified
    }
}
