package com.dratetia.clshare.sdk

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.dratetia.clshare.auth.ShareConfig
import com.dratetia.clshare.auth.ShareListener
import com.dratetia.clshare.information.ShareError
import com.dratetia.clshare.information.ShareInformation

/**
 * One platform SDK for one sign-in or share of the given type: it hands the request to the SDK
 * and passes the SDK's answer to the listener on the main thread, once.
 */
abstract class ShareSdk(
    protected val activity: Activity,
    private val listener: ShareListener?,
    protected val config: ShareConfig,
    protected val type: Int
) {
    private val mainHandler = Handler(Looper.getMainLooper())
    @Volatile
    private var answered = false

    fun getCallback(): ShareListener? = listener

    /** Signs in with the platform; the answer carries its token. */
    abstract fun authorize()

    /** Sends the information to the platform. */
    abstract fun share(info: ShareInformation)

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    protected fun postComplete(data: Bundle?) = post { it.onComplete(data) }

    protected fun postCancel() = post { it.onCancel() }

    protected fun postError(error: ShareError, detail: String? = null) =
        post { it.onError(error.code, detail ?: error.toString()) }

    private fun post(action: (ShareListener) -> Unit) {
        if (answered) return
        answered = true
        val l = listener ?: return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action(l)
        } else {
            mainHandler.post { action(l) }
        }
    }
}
