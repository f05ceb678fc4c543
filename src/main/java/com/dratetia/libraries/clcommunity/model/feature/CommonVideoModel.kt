/*
 * Video item with an image, a url, a user and classify; equality and toString cover only these
 * four fields, not the inherited content, counts or link.
 */
package com.dratetia.libraries.clcommunity.model.feature

import com.dratetia.libraries.clcommunity.model.UserInfo

data class CommonVideoModel(
        var img: String? = null,
        var url: String? = null,
        var user: UserInfo? = null,
        var classify: String? = null
) : BaseFeatureModel() {
    override fun toString(): String {
        return "CommonVideoModel(img=$img, url=$url, user=$user, classify=$classify)"
    }
}
