/*
 * Describes one forum entry decoded by Gson, with annotated keys such as is_member and allposts
 * mapped to properties.
 */
package com.dratetia.libraries.clcommunity.model.detail

import com.google.gson.annotations.SerializedName

data class ForumsItem(
    @SerializedName("fid")
    val fid: String = "",
    @SerializedName("is_member")
    var isMember: Int = 0,
    @SerializedName("join_level")
    val joinLevel: String = "",
    @SerializedName("members")
    val members: Int = 0,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("sort_name")
    val sortName: String = "",
    @SerializedName("join_limit")
    val joinLimit: String = "",
    @SerializedName("picture")
    val picture: String = "",
    @SerializedName("allposts")
    val allposts: Int = 0
) {
    /**
     * This is declared in the body, not the constructor, so the generated equals, hashCode,
     * toString and copy ignore it, and copy() leaves it null.
     */
    var liveId: String? = null
}
