/*
 * Builds each banner as an InfoItemAdView and binds the ad with the host view and width that were
 * given when the factory was created.
 */
package com.dratetia.support.ad.business.banner

import android.content.Context
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.view.AbstractAdView

open class AdBannerFactory(
        adContainer: AbstractAdView,
        width: Int,
) : AdFactory(
        adContainer,
        width,
) {

    private val container = adContainer

    override fun create(ad: AdData?, context: Context): AdBannerContainer = InfoItemAdView(context).apply {
        bindAd(ad, container, this@AdBannerFactory.width)
    }
}
