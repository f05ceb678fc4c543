package com.dratetia.support.ad.data

import com.dratetia.support.ad.model.AdInfo
import com.dratetia.support.ad.model.SdkAdInfo

/**
 * Turns a zone's answer of the ad server into an [AdData]. AdManager asks its resolvers in
 * order and takes the first non-null answer; [DefaultAdResolver] is the last one.
 */
interface AdResolver {

    /**
     * @param zoneId the zone the answer is for
     * @param info the zone's answer
     * @param sdk one SDK entry of the answer, or null for the answer itself
     * @return the ad, or null when the answer is not this resolver's kind
     */
    fun resolve(zoneId: String, info: AdInfo, sdk: SdkAdInfo?): AdData?
}
