/*
 * Text-only item that carries a user; its inherited fields are left out of equals and toString.
 */
package com.dratetia.libraries.clcommunity.model.feature

import com.dratetia.libraries.clcommunity.model.UserInfo

data class CommonTextModel(
        var user: UserInfo? = null,
) : BaseFeatureModel() {
    override fun toString(): String {
        return "CommomTextModel(user=$user)"
    }
}
