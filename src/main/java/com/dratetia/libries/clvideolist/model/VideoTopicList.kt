/*
 * Holds one fetched group of video topics, with its pos, url, name and id.
 */
package com.dratetia.libries.clvideolist.model

class VideoTopicList {
    var pos: String? = null
    var url: String? = null
    var list: List<VideoTopic>? = null
    var name: String? = null
    var id: String? = null
}
