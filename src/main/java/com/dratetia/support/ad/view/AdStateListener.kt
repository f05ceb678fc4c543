package com.dratetia.support.ad.view

import com.dratetia.support.ad.data.AdData

/**
 * What an ad container tells its owner. Every callback has an empty default, so an owner
 * overrides only those it needs. All come on the main thread.
 */
interface AdStateListener {

    /** ads of the container's zones arrived */
    fun onAdLoaded(adData: AdData) {}

    /** the zones answered with no ad, or the request failed */
    fun onAdFailed() {}

    /** the ad is on screen */
    fun onAdShow(adData: AdData) {}

    /** a banner moved to this ad */
    fun onAdSelected(adData: AdData) {}

    fun onAdClick(adData: AdData) {}

    /** the ad closed itself (an SDK ad's close button, a dismissed dialog ad) */
    fun onAdClose() {}

    /** the user skipped the ad */
    fun onAdSkip() {}

    /** the ad ran its time */
    fun onAdFinish() {}

    /** a loaded ad could not be shown (news rows treat it like [onAdFailed]) */
    fun onAdError() {}

    /** the ad was taken off screen by its owner */
    fun onAdDismiss() {}

    fun onDownloadStart() {}

    fun onDownloadFinish() {}
}
