package com.dratetia.support.ad.data

import com.dratetia.support.ad.model.AdInfo
import com.dratetia.support.ad.model.SdkAdInfo

/**
 * The maker's own ads: any answer no SDK resolver took becomes a [CLAdData]; an answer with
 * nothing to show but a link becomes an [AdRedirectData].
 */
class DefaultAdResolver : AdResolver {

    override fun resolve(zoneId: String, info: AdInfo, sdk: SdkAdInfo?): AdData? {
        val ad = CLAdData(zoneId, info, sdk)
        if (sdk == null && ad.imageUrl.isNullOrEmpty() && ad.videoUrl.isNullOrEmpty()
            && info.title.isNullOrEmpty() && info.text.isNullOrEmpty() && info.name.isNullOrEmpty()
            && info.supplierAdvert == null && !ad.url.isNullOrEmpty()
        ) {
            return AdRedirectData(zoneId, ad.url)
        }
        return ad
    }
}
