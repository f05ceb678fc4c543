/*
 * Groups one tag's name and id with its list of video topics.
 */
package com.dratetia.libries.clvideolist.model

class VideoManual {
    var tagName: String = ""
    var list: List<VideoTopic>? = null
    var tagId: String = ""
}
