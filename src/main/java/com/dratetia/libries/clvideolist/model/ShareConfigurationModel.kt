package com.dratetia.libries.clvideolist.model

import com.google.gson.annotations.SerializedName

/**
 *
 * 分享类型 0图片分享11一张海报 2两张海报
 * @property shareType Int?
 * @property shareUrl String?
 * @property miniProgramId String?
 * @property miniProgramShareScheme String
 * @constructor
 */
data class ShareConfigurationModel(
    @SerializedName("share_type") val shareType: Int?,
    @SerializedName("share_url") val shareUrl: String?, // 分享二维码的图片地址 ，直连地址
    @SerializedName("miniwechat_code") val miniProgramId: String?,//小程序id
    @SerializedName("miniwechat_link") val miniProgramShareScheme: String,//小程序启程跳转路径
)
