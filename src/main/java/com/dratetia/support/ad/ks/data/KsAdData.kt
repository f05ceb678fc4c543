package com.dratetia.support.ad.ks.data

import com.dratetia.support.ad.data.CLAdData
import com.dratetia.support.ad.model.AdInfo
import com.dratetia.support.ad.model.SdkAdInfo

/**
 * An ad the Kuaishou (快手) SDK loads, from the position id the ad server names.
 */
class KsAdData(zoneId: String, info: AdInfo, sdk: SdkAdInfo?) : CLAdData(zoneId, info, sdk) {

    /** Kuaishou's position id, 0 when the answer names none */
    val posId: Long
        get() = slotId?.toLongOrNull() ?: 0L

    override fun isSdkAd(): Boolean = true
}
