package com.dratetia.libraries.login.helper.loader

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import com.dratetia.support.cldata.ApiFactory
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * Loads a picture captcha over the app's HTTP client, never from a cache: the server pairs each
 * picture with the code it sets in the answer's Set-Cookie header, which the ResponseCallback
 * reads before the picture is shown.
 */
class UrlModelLoader {
    private var callback: ResponseCallback? = null

    interface ResponseCallback {
        fun onResponse(response: Response)
    }

    fun setLoaderBack(callback: ResponseCallback) {
        this.callback = callback
    }

    /** target gets the decoded picture, or null when it could not be loaded, on the main thread. */
    fun load(url: String?, target: (Bitmap?) -> Unit) {
        val main = Handler(Looper.getMainLooper())
        if (url.isNullOrEmpty()) {
            main.post { target(null) }
            return
        }
        val request = Request.Builder().url(ApiFactory.host(url)).header("Cache-Control", "no-cache").build()
        ApiFactory.client().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                main.post { target(null) }
            }

            override fun onResponse(call: Call, response: Response) {
                val bitmap = response.use {
                    val bytes = try { it.body()?.bytes() } catch (e: IOException) { null }
                    if (it.isSuccessful && bytes != null) BitmapFactory.decodeByteArray(bytes, 0, bytes.size) else null
                }
                main.post {
                    callback?.onResponse(response)
                    target(bitmap)
                }
            }
        })
    }
}
