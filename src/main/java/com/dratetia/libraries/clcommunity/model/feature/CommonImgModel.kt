/*
 * Image item with a user; the inherited content, counts and link are left out of equals, hashCode
 * and toString.
 */
package com.dratetia.libraries.clcommunity.model.feature

import com.dratetia.libraries.clcommunity.model.UserInfo

data class CommonImgModel(
        var img: String? = null,
        var user: UserInfo? = null
) : BaseFeatureModel() {
    override fun toString(): String {
        return "CommonImgModel(img=$img, user=$user)"
    }
}
