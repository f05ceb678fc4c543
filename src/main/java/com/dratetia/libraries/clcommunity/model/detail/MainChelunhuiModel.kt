/*
 * Wraps a titled, typed list of forum entries plus a close_button flag, read from JSON.
 */
package com.dratetia.libraries.clcommunity.model.detail

import com.google.gson.annotations.SerializedName

data class MainChelunhuiModel(
    @SerializedName("forums")
    val forums: List<ForumsItem>?,
    @SerializedName("title")
    val title: String = "",
    @SerializedName("type")
    val type: Int = 0,
    val close_button:Int = 0
)
