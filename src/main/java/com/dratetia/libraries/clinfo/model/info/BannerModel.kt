/*
 * Holds one banner's nullable link, image and report key; toString prints all three.
 */
package com.dratetia.libraries.clinfo.model.info

data class BannerModel(val link: String?,
                       val img: String?,
                       val report_key: String?) {
    override fun toString(): String {
        return "BannerModel(link=$link, img=$img, report_key=$report_key)"
    }
}
