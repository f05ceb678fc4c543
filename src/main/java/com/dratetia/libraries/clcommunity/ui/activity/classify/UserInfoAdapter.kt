/*
 * Lists UserInfo entries, each drawn by UserAvatarDelegate through the header-and-footer adapter's
 * type registration.
 */
package com.dratetia.libraries.clcommunity.ui.activity.classify

import com.dratetia.libraries.clcommunity.model.UserInfo
import com.dratetia.libraries.clcommunity.ui.activity.classify.item.UserAvatarDelegate
import com.dratetia.libraries.clui.adapter.HeaderFooterAdapter

class UserInfoAdapter : HeaderFooterAdapter<UserInfo>() {
    init {
        register(UserInfo::class.java, UserAvatarDelegate())
    }
}
