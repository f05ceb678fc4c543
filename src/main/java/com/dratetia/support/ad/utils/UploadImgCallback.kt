package com.dratetia.support.ad.utils

import com.dratetia.support.ad.model.AdUploadResponse

class UploadImgCallback(private val key: String?, private val value: String?) : g.d_2<AdUploadResponse> {

    override fun a(call: g.b<AdUploadResponse>, response: g.r<AdUploadResponse>) {
        // This continues only when response.c() holds, the body code is 0 and data is present.
        // data.temp then becomes the shot URL.
        if (!response.c()) return
        val body = response.a() ?: return
        if (body.code != 0) return
        val data = body.data ?: return
        ScreenShotUploader.reportUpload(key, value, data.temp)
    }

    /**
     * Failures are dropped with no retry.
     */
    override fun a(call: g.b<AdUploadResponse>, t: Throwable) {}

}
