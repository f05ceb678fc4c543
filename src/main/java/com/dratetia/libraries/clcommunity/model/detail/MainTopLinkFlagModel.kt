/*
 * Holds the label text plus text and background colour strings for a top link's flag, read from
 * JSON by Gson under the keys shown.
 */
package com.dratetia.libraries.clcommunity.model.detail

import com.google.gson.annotations.SerializedName

data class MainTopLinkFlagModel(
    @SerializedName("text")
        val text:String?,
    @SerializedName("text_color")
        val textColor:String?,
    @SerializedName("background_color")
        val backgroundColor:String?
)
