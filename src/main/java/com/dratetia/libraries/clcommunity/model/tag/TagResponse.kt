package com.dratetia.libraries.clcommunity.model.tag

import com.dratetia.libraries.clcommunity.model.response.BaseResponse

/**
 * The question tags the server knows, with the time (seconds) its list last changed.
 */
class TagResponse : BaseResponse() {
    var data: TagResponseData? = null

    class TagResponseData {
        var list: List<TagItem>? = null
        var server_updatetime: Long = 0

        class TagItem {
            var id: String? = null
            var name: String? = null
        }
    }
}
