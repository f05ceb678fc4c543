package com.dratetia.support.ad.model

/**
 * The install report URLs of a download ad, kept until the app of [packageName] is installed.
 */
data class DownloadTypeAdReportUrls(
    val packageName: String?,
    val installUrls: List<String>
)
