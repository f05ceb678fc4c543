/*
 * Read-only holder for an SDK ad record that nests a SupplierAdvert.
 */
package com.dratetia.support.ad.model

/**
 * Each property starts null and has a private setter, so outside code only reads it.
 */
class SdkAdInfo {
    var imgURL: String? = null
        private set
    var reportShowPercent: String? = null
        private set
    var sdkExt: String? = null
        private set
    var showURL: String? = null
        private set
    var sdkId: Int? = null
        private set
    var sdkScreenShot: Int? = null
        private set
    var supplierAdvert: SupplierAdvert? = null
        private set
    var userAgent: String? = null
        private set
}
