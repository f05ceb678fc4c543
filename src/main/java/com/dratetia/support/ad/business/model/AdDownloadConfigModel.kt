package com.dratetia.support.ad.business.model

/**
 * Answer of the download-ad configuration endpoint: which zones' download ads give a reward and
 * how many oil drops.
 */
data class AdDownloadConfigModel(
    val code: Int? = null,
    val msg: String? = null,
    val data: List<Item>? = null
) {
    data class Item(
        val zoneId: String? = null,
        val reward: Int? = null
    )
}
