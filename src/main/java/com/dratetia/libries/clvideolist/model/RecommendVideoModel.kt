/*
 * Recommended-video record whose fields all default to null except feature_type, which starts
 * empty.
 */
package com.dratetia.libries.clvideolist.model

data class RecommendVideoModel(
    var topic: List<VideoTopic>? = null,
    var url: String? = null,
    var feature_id: String? = null,
    var feature_type: String? = "",
    var from: String? = null,
    var pos: String? = null,
    var type: String? = null
)
