/*
 * Holds one activity entry read from JSON by Gson, with `@SerializedName` mapping snake_case keys
 * such as end_time and online_num to properties, and identifies it by id alone for equality and
 * hashing.
 */
package com.dratetia.libraries.clcommunity.model.detail

import com.dratetia.libraries.clcommunity.model.chelunhui.TagWrapper
import com.google.gson.annotations.SerializedName

data class ActivityItem(
    @SerializedName("end_time")
    val endTime: String = "",
    @SerializedName("pic")
    val pic: String = "",
    @SerializedName("title")
    val title: String = "",
    var link: String = "",
    @SerializedName("id")
    val id: String = "",
    var tags: List<TagWrapper>? = null,
    val time: String = "",
    val content: String = "",
    val status: Int = 0,
    @SerializedName("online_num")
    val num: Int = 0,
    @SerializedName("topic_num")
    val topics: Int = 0,
    val type: Int = 0,
    var old: Int = 0
) {

    // Items are considered equal when their ids match
    override fun equals(other: Any?): Boolean {
        // A null argument is rejected before the cast.
        if (other == null) return false
        // If `other` is not an ActivityItem, the safe cast gives null and the comparison is false.
        return id == (other as? ActivityItem)?.id
    }

    /**
     * Hashing uses only id, matching equals; id is a val, so changing link, tags or old leaves the
     * hash unchanged.
     */
    override fun hashCode(): Int = id.hashCode()

}
