/*
 * Pairs a numeric ret code, defaulting to 0, with optional open-URL data.
 */
package com.dratetia.support.ad.model

data class GdtOpenUrlResult(
    var ret: Int = 0,
    val data: OpenUrlData?
) {
    override fun toString(): String {
        return "GDTOpenUrlResult(ret=$ret, data=$data)"
    }
}
