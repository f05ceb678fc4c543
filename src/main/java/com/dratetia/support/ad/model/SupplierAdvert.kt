/*
 * Carries one supplier advert's text, images, links and several URL lists as nullable read-only
 * properties, reached from SdkAdInfo.supplierAdvert.
 */
package com.dratetia.support.ad.model

/**
 * Every property starts null with a private setter, so nothing outside the class can assign it,
 * and readers must handle null for each one.
 */
class SupplierAdvert {
    var actionDesc: String? = null
        private set
    var adLogo: String? = null
        private set
    var advertId: String? = null
        private set
    var avatar: String? = null
        private set
    /**
     * List properties are nullable as a whole, so callers must tell a missing list apart from an
     * empty one.
     */
    var clickUrls: List<String>? = null
        private set
    var closeWait: Int? = null
        private set
    var deepLink: String? = null
        private set
    var displayType: String? = null
        private set
    var dplinkTryUrls: List<String>? = null
        private set
    var dplinkUrls: List<String>? = null
        private set
    var dspId: Int? = null
        private set
    var dweUrls: List<String>? = null
        private set
    var dwsUrls: List<String>? = null
        private set
    var extraLogo: String? = null
        private set
    var extraTitle: String? = null
        private set
    var imgURL: String? = null
        private set
    var imgUrls: List<String>? = null
        private set
    var instUrls: List<String>? = null
        private set
    var macroCloseTag: String? = null
        private set
    var macroOpenTag: String? = null
        private set
    var nickname: String? = null
        private set
    var packageName: String? = null
        private set
    var playUrls: List<String>? = null
        private set
    var showUrls: List<String>? = null
        private set

    /**
     * render and jscriptType are plain numeric codes that this class stores without interpreting.
     */
    var render: Int? = null
        private set
    var jscript: String? = null
        private set

    var jscriptType: Int? = null
        private set

    var jscript2: String? = null
        private set
}
