/*
 * Share settings that Gson fills from snake_case JSON keys; only miniProgramShareScheme is
 * declared non-null.
 */
package com.dratetia.libraries.clcommunity.model

import com.google.gson.annotations.SerializedName

data class ShareConfigurationModel(
    @SerializedName("share_type")
    val shareType: Int?,
    @SerializedName("share_url")
    val shareUrl: String?,
    @SerializedName("miniwechat_code")
    val miniProgramId: String?,

    @SerializedName("miniwechat_link")
    val miniProgramShareScheme: String


)
