/*
 * Extends BaseResponse with a top-level pos and a nested ForumData that holds a count defaulting
 * to zero, a second pos, and a ForumModel list.
 */
package com.dratetia.libraries.clcommunity.model.forum

import com.dratetia.libraries.clcommunity.model.ForumModel
import com.dratetia.libraries.clcommunity.model.response.BaseResponse

class ForumPageModel : BaseResponse() {
    var pos: String? = null
    var data: ForumData? = null

    class ForumData {
        var count: Int = 0
        var pos: String? = null
        var forum: List<ForumModel>? = null
    }
}
