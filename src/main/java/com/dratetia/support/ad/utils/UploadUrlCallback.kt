package com.dratetia.support.ad.utils

import android.util.Log

/**
 * Success is only logged and failures are ignored. The response body is never read.
 */
class UploadUrlCallback : g.d_2<String> {
    override fun a(call: g.b<String>, response: g.r<String>) {
        Log.e("", "uploadUrlSuccess")
    }

    override fun a(call: g.b<String>, t: Throwable) {
    }

}
