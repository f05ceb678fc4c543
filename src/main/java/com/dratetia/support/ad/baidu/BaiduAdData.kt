package com.dratetia.support.ad.baidu

import com.dratetia.support.ad.data.CLAdData
import com.dratetia.support.ad.model.AdInfo
import com.dratetia.support.ad.model.SdkAdInfo

/**
 * An ad the Baidu SDK loads, from the ad place id the ad server names.
 */
class BaiduAdData(zoneId: String, info: AdInfo, sdk: SdkAdInfo?) : CLAdData(zoneId, info, sdk) {

    /** the Baidu app id the ad server names (its key) */
    val appId: String
        get() = info.key ?: ""

    /** Baidu's ad place id */
    val adPlaceId: String
        get() = slotId ?: ""

    override fun isSdkAd(): Boolean = true
}
