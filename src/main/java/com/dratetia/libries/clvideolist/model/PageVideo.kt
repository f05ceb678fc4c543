/*
 * Holds one page of video topics plus its feature info and pos.
 */
package com.dratetia.libries.clvideolist.model

class PageVideo {
    var data: List<VideoTopic> = ArrayList()
    var info: FeatureInfo? = null
    var pos: String? = null
}
