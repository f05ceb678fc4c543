/*
 * Describes one preloadable resource as parsed with Gson; every field defaults to null, and the
 * JSON keys "ttl" and "zoneids" fill expiredTime and zoneIds.
 */
package com.dratetia.support.ad.model

import com.google.gson.annotations.SerializedName

data class PreLoadInfo(
    val key: String? = null,
    val resourceURL: String? = null, // 预加载物料网络地址
    val lazy: Int? = null,
    @SerializedName("ttl") val expiredTime: Long? = null, // 过期时间
    @SerializedName("zoneids") val zoneIds: List<String>? = null,
    val md5: String? = null,
    val fileType: Int? = null
)
