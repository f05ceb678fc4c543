package com.dratetia.support.ad.ks.data

import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.data.AdResolver
import com.dratetia.support.ad.data.CLAdData
import com.dratetia.support.ad.model.AdInfo
import com.dratetia.support.ad.model.SdkAdInfo

/**
 * Kuaishou answers: SDK entries with sdkId [SDK_ID], or answers of view type [VIEW_TYPE].
 */
class KsAdResolver : AdResolver {

    companion object {
        const val SDK_ID = 3
        const val VIEW_TYPE = "current_ks_view"
    }

    override fun resolve(zoneId: String, info: AdInfo, sdk: SdkAdInfo?): AdData? =
        if (CLAdData.isFor(info, sdk, SDK_ID, VIEW_TYPE)) KsAdData(zoneId, info, sdk) else null
}
