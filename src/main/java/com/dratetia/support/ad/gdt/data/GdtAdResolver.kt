package com.dratetia.support.ad.gdt.data

import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.data.AdResolver
import com.dratetia.support.ad.data.CLAdData
import com.dratetia.support.ad.model.AdInfo
import com.dratetia.support.ad.model.SdkAdInfo

/**
 * GDT answers: SDK entries with sdkId [SDK_ID], or answers of view type [VIEW_TYPE].
 */
class GdtAdResolver : AdResolver {

    companion object {
        const val SDK_ID = 1
        const val VIEW_TYPE = "current_gdt_view"
    }

    override fun resolve(zoneId: String, info: AdInfo, sdk: SdkAdInfo?): AdData? =
        if (CLAdData.isFor(info, sdk, SDK_ID, VIEW_TYPE)) GDTAdData(zoneId, info, sdk) else null
}
