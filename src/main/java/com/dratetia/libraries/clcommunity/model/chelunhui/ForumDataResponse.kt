/*
 * Extends BaseResponse with an optional data page that holds host forums and a pos string.
 */
package com.dratetia.libraries.clcommunity.model.chelunhui

import com.dratetia.libraries.clcommunity.model.response.BaseResponse

class ForumDataResponse : BaseResponse() {
    class ForumDataPage {
        var forum: List<HostForum>? = null
        var pos: String? = null
    }

    var data: ForumDataPage? = null

}
