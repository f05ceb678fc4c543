package com.dratetia.support.ad.data

/**
 * Kind of a preloaded ad resource; type is the code the resource table stores.
 */
enum class FileType(val type: Int) {
    Unknown(0),
    GifType(1),
    ImageType(2),
    VideoType(3)
}
