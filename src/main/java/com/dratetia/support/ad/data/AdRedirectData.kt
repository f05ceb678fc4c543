package com.dratetia.support.ad.data

/**
 * A zone answer with nothing to show, only a link: the zone redirects and no ad view is made.
 */
class AdRedirectData(zoneId: String, private val redirectUrl: String?) : AdData() {

    init {
        id = zoneId
    }

    override fun getUrl(): String? = redirectUrl
}
