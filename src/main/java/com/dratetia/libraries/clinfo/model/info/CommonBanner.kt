package com.dratetia.libraries.clinfo.model.info

import com.google.gson.annotations.SerializedName

/**
 * 广告Banner
 */
data class CommonBanner(
    val img: String?,
    val link: String?,
    @SerializedName("report_key")
    val reportKeyAll: String?
)
