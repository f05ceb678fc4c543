package com.dratetia.support.ad.data

/**
 * Several ads answered for one zone (e.g. a waterfall of SDK slots); the views show the sub-ads
 * one after the other. Its id is the first sub-ad's.
 */
class AdGroupData(val subAds: List<AdData>?) : AdData() {

    init {
        subAds?.firstOrNull()?.let { id = it.id }
    }

    override fun getImageUrl(): String? = subAds?.firstOrNull()?.imageUrl

    override fun getUrl(): String? = subAds?.firstOrNull()?.url

    override fun isSdkAd(): Boolean = subAds?.firstOrNull()?.isSdkAd() ?: false
}
