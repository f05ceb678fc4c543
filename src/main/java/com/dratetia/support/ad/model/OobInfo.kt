/*
 * Out-of-band part of a response, holding a preload list and a cookie string.
 */
package com.dratetia.support.ad.model

data class OobInfo(
    val preload: List<PreLoadInfo>? = null,
    val cookie: String? = null
) {
    override fun toString(): String {
        return "OOB(preload=$preload, cookie=$cookie)"
    }

}
