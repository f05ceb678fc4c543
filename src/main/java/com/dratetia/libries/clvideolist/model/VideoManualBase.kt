/*
 * Holds topic groups plus a string-keyed map of user infos. Gson reads and writes it through
 * VideoManualTypeAdapter.
 */
package com.dratetia.libries.clvideolist.model

import com.dratetia.libries.clvideolist.helper.VideoManualTypeAdapter
import com.google.gson.annotations.JsonAdapter

@JsonAdapter(VideoManualTypeAdapter::class)
class VideoManualBase {
    var topic: List<VideoManual>? = null
    var user: HashMap<String, UserInfo>? = null
}
