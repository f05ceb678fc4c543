/*
 * Describes one top link as a title, a link string and an optional flag, each nullable when its
 * JSON key is missing or null.
 */
package com.dratetia.libraries.clcommunity.model.detail

import com.google.gson.annotations.SerializedName

data class MainTopLinkModel(
    @SerializedName("title")
        val title:String?,
    @SerializedName("link")
        val link:String?,
    @SerializedName("flag")
        val flag:MainTopLinkFlagModel?
)
