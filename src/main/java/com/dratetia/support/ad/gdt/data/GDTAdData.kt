package com.dratetia.support.ad.gdt.data

import com.dratetia.support.ad.data.CLAdData
import com.dratetia.support.ad.model.AdInfo
import com.dratetia.support.ad.model.SdkAdInfo

/**
 * An ad the GDT (优量汇) SDK loads and renders, from the slot [placementId] the ad server names.
 * The answer's own image is the fallback when the SDK has no ad.
 */
class GDTAdData(zoneId: String, info: AdInfo, sdk: SdkAdInfo?) : CLAdData(zoneId, info, sdk) {

    /** GDT's placement id (posId) */
    val placementId: String
        get() = slotId ?: ""

    override fun isSdkAd(): Boolean = true
}
