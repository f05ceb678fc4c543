package com.dratetia.support.ad.data

/**
 * What a click on one of the maker's own ads does, from the ad server's openURLType.
 */
enum class OpenType(val value: String) {
    /** opens the URL in the browser screen */
    Web("1"),
    /** downloads an apk from the URL */
    Download("2"),
    /** asks GDT's click service for the apk's address first */
    GDTApk("3"),
    /** opens a deep link, falling back to the URL */
    DeepLink("4");

    companion object {
        @JvmStatic
        fun of(value: String?): OpenType = values().firstOrNull { it.value == value } ?: Web
    }
}
