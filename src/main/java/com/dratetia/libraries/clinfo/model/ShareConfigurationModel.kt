package com.dratetia.libraries.clinfo.model

import com.google.gson.annotations.SerializedName

/**
 * 说明：分享配置信息
 */
data class ShareConfigurationModel(
    @SerializedName("share_type") val shareType: Int?,
    @SerializedName("share_url") val shareUrl: String?,
    @SerializedName("miniwechat_code")val miniProgramId: String?,
    @SerializedName("miniwechat_link")val miniProgramShareScheme: String
)
