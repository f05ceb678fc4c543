/*
 * Ends the screenshot URL report: success is only logged with an empty tag, and failure is
 * ignored.
 */
package com.dratetia.support.ad.utils

import android.util.Log

class UploadUrlCallback : retrofit2.Callback<String> {
    override fun onResponse(call: retrofit2.Call<String>, response: retrofit2.Response<String>) {
        Log.e("", "uploadUrlSuccess")
    }

    override fun onFailure(call: retrofit2.Call<String>, t: Throwable) {
    }

}
