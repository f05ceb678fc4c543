/*
 * Video feed response with a code, a page and a message; Gson decodes it only through
 * InterceptVideoListGsonTypeAdapter.
 */
package com.dratetia.libries.clvideolist.model

import com.dratetia.libries.clvideolist.helper.InterceptVideoListGsonTypeAdapter
import com.google.gson.annotations.JsonAdapter

@JsonAdapter(InterceptVideoListGsonTypeAdapter::class)
class JsonVideoList {
    var code: Int = 0
    var page: PageVideo? = null
    var msg: String = ""
}
