/*
 * Top-level ad response that maps string keys to AdInfo entries. The inherited code and msg are
 * left out of toString, equals and hashCode.
 */
package com.dratetia.support.ad.model

data class JsonAdInfo(
    val interval: Long? = null,
    val data: Map<String, AdInfo>? = null,
    val oob: OobInfo? = null
) : BaseResponse() {
    override fun toString(): String {
        return "JsonAdInfo(interval=$interval, data=$data, oob=$oob)"
    }
}
