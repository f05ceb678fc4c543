package com.dratetia.support.ad.model

/**
 * Answer of the image upload: code 0 and the image's temporary address in data.temp.
 */
data class AdUploadResponse(
    val code: Int?,
    val msg: String?,
    val data: Data?
) {
    data class Data(val temp: String?)
}
