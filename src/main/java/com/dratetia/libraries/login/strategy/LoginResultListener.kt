package com.dratetia.libraries.login.strategy

/**
 * Outcome of a quick login: the carrier token on success, the user backing out, or a failure
 * (after which the caller falls back to the phone number + SMS code login).
 */
interface LoginResultListener {
    fun onSuccess(token: String)

    fun onCancel(msg: String?)

    fun onError(msg: String?)
}
