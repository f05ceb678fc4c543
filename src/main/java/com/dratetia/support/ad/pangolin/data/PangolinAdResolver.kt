package com.dratetia.support.ad.pangolin.data

import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.data.AdResolver
import com.dratetia.support.ad.data.CLAdData
import com.dratetia.support.ad.model.AdInfo
import com.dratetia.support.ad.model.SdkAdInfo

/**
 * Pangolin answers: SDK entries with sdkId [SDK_ID], or answers of view type [VIEW_TYPE].
 */
class PangolinAdResolver : AdResolver {

    companion object {
        const val SDK_ID = 2
        const val VIEW_TYPE = "current_pangolin_view"
    }

    override fun resolve(zoneId: String, info: AdInfo, sdk: SdkAdInfo?): AdData? =
        if (CLAdData.isFor(info, sdk, SDK_ID, VIEW_TYPE)) PangolinAdData(zoneId, info, sdk) else null
}
