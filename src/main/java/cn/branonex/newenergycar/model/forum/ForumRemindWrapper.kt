/*
 * Adapts a reminder response to ListDataModel by routing its list and position getters through the
 * nullable nested data object.
 */
package cn.branonex.newenergycar.model.forum

import com.dratetia.libraries.clcommunity.model.UserInfo
import com.dratetia.libraries.clcommunity.model.dratetia.ListDataModel
import cn.branonex.newenergycar.model.dratetia.PostDraft

class ForumRemindWrapper : ListDataModel() {

    var data: ForumRemindData? = null

    /**
     * Returns null, not an empty list, when data or its remind list is absent.
     */
    override fun getListData(): List<*>? {
        return data?.remind
    }

    override fun getPos(): String? {
        return data?.pos
    }

    class ForumRemindData {

        var forums: HashMap<String, ForumModel>? = null

        var remind: List<PostDraft>? = null

        var unread_reminds: String? = null

        var pos: String? = null

        var users: HashMap<String, UserInfo>? = null
    }
}
