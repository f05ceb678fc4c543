package com.dratetia.clshare.auth

import android.os.Bundle

/**
 * The answer of a platform SDK to a sign-in or a share, on the main thread: the data it gave back
 * (for sign-in: access_token, openid, ...), a cancel, or an error with its [ShareError] code.
 */
interface ShareListener {
    fun onComplete(data: Bundle?)

    fun onCancel()

    fun onError(err: Int, errMsg: String)
}
