/*
 * Holds pos, feature_id, url and a mutable list of VideoTopic that starts empty.
 */
package com.dratetia.libraries.clcommunity.model.forum

import com.dratetia.libraries.clcommunity.model.intercept.InterceptVideoListGsonTypeAdapter
import com.dratetia.libries.clvideolist.model.VideoTopic
import com.google.gson.annotations.JsonAdapter

/**
 * Gson maps this class through InterceptVideoListGsonTypeAdapter rather than its default
 * field-by-field mapping.
 */
@JsonAdapter(InterceptVideoListGsonTypeAdapter::class)
class VideoListModel {
    var pos: String? = null
    var feature_id: String? = null
    var url: String? = null
    var data = mutableListOf<VideoTopic>()
}
