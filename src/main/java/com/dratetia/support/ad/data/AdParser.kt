package com.dratetia.support.ad.data

import com.dratetia.support.ad.AdManager
import com.dratetia.support.ad.model.AdInfo
import com.dratetia.support.ad.model.SdkAdInfo

/**
 * Parses one zone's answer of the ad server into its ads: one per SDK entry (sdkResponse2, or
 * the single sdkResponse), else the answer itself, each through AdManager's resolvers in order.
 * An answer whose status is not 0 is switched off and gives no ad.
 */
class AdParser {

    fun parse(zoneId: String, info: AdInfo): List<AdData> {
        if (info.status != null && info.status != 0) {
            return emptyList()
        }
        val entries: List<SdkAdInfo?> = info.sdkResponse2?.takeIf { it.isNotEmpty() }
            ?: listOfNotNull(info.sdkResponse).takeIf { it.isNotEmpty() }
            ?: listOf(null)
        return entries.mapNotNull { resolve(zoneId, info, it) }
    }

    private fun resolve(zoneId: String, info: AdInfo, sdk: SdkAdInfo?): AdData? {
        for (resolver in AdManager.resolvers) {
            val ad = resolver.resolve(zoneId, info, sdk)
            if (ad != null) {
                return ad
            }
        }
        return null
    }
}
