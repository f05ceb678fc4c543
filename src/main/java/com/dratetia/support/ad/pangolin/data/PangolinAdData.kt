package com.dratetia.support.ad.pangolin.data

import com.dratetia.support.ad.data.CLAdData
import com.dratetia.support.ad.model.AdInfo
import com.dratetia.support.ad.model.SdkAdInfo

/**
 * An ad the Pangolin (穿山甲) SDK loads and renders, from the code id the ad server names.
 * [rendered] is true while the SDK's own view is shown, false when the fallback image is.
 */
class PangolinAdData(zoneId: String, info: AdInfo, sdk: SdkAdInfo?) : CLAdData(zoneId, info, sdk) {

    /** Pangolin's code id */
    val codeId: String
        get() = slotId ?: ""

    var rendered: Boolean = false

    override fun isSdkAd(): Boolean = true
}
