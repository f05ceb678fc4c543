/*
 * Carries a titled, typed list of recommended users with a close_button flag, with each JSON key
 * mapped to a property through `@SerializedName`.
 */
package com.dratetia.libraries.clcommunity.model.detail

import com.dratetia.libraries.clcommunity.model.forum.TopicUser
import com.google.gson.annotations.SerializedName

data class MainRecommendUserModel(
    @SerializedName("close_button")
    val closeButton: Int = 0,
    @SerializedName("title")
    val title: String = "",
    @SerializedName("type")
    val type: Int = 0,
    @SerializedName("users")
    val users: List<TopicUser>?
)
