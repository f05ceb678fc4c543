/*
 * Result data for an open-URL request, read from the JSON keys clickid and dstlink into clickId
 * and downloadUrl.
 */
package com.dratetia.support.ad.model

import com.google.gson.annotations.SerializedName

data class OpenUrlData(
    @SerializedName("clickid")
    val clickId: String?,
    @SerializedName("dstlink")
    val downloadUrl: String?,
) {
    override fun toString(): String {
        return "GDTOpenUrlData(clickId=$clickId, downloadUrl=$downloadUrl)"
    }
}
