package com.dratetia.support.ad.utils

import com.dratetia.support.ad.model.AdUploadResponse

class UploadImgCallback(private val key: String?, private val value: String?) : retrofit2.Callback<AdUploadResponse> {

    override fun onResponse(call: retrofit2.Call<AdUploadResponse>, response: retrofit2.Response<AdUploadResponse>) {
        // This continues only when response.isSuccessful holds, the body code is 0 and data is present.
        // data.temp then becomes the shot URL.
        if (!response.isSuccessful) return
        val body = response.body() ?: return
        if (body.code != 0) return
        val data = body.data ?: return
        ScreenShotUploader.reportUpload(key, value, data.temp)
    }

    /**
     * Failures are dropped with no retry.
     */
    override fun onFailure(call: retrofit2.Call<AdUploadResponse>, t: Throwable) {}

}
