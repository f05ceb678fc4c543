package com.dratetia.support.ad.data

/**
 * What an ad slot carries: a paid advertisement (labelled "广告") or the maker's own
 * operation content (no label).
 */
sealed class AdType(val value: Int) {

    object Ad : AdType(1)

    object Operation : AdType(2)

    companion object {
        @JvmStatic
        fun of(value: String?): AdType = if (value == "2") Operation else Ad
    }
}
