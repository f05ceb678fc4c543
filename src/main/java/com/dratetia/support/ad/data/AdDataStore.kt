package com.dratetia.support.ad.data

import java.util.concurrent.ConcurrentHashMap

/**
 * The ads last loaded, by zone id, for the life of the process: a later request of the zone is
 * answered from here first.
 */
object AdDataStore {

    private val ads = ConcurrentHashMap<String, AdData>()

    @JvmStatic
    fun put(zoneId: String, ad: AdData) {
        ads[zoneId] = ad
    }

    @JvmStatic
    fun getAd(zoneId: String): AdData? = ads[zoneId]

    @JvmStatic
    fun remove(zoneId: String) {
        ads.remove(zoneId)
    }

    @JvmStatic
    fun clear() {
        ads.clear()
    }
}
