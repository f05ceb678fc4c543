package com.dratetia.support.ad.data

/**
 * What an ad shows: an image, a video, or a web page.
 */
enum class ShowType(val id: Int) {
    Image(0),
    Video(1),
    Web(2)
}
