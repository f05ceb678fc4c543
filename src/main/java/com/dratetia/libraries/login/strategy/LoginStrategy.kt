package com.dratetia.libraries.login.strategy

import android.app.Activity
import android.content.Context
import com.dratetia.libraries.login.model.LoginResponse
import retrofit2.Callback

/**
 * A way of logging in without typing the phone number (the carrier's one-key login).
 */
interface LoginStrategy {
    /** True when the user agrees to the protocol on the strategy's own page, so no dialog asks again. */
    val isLoginSupported: Boolean

    /** Whether this login can be offered on this device now. */
    fun isAvailable(context: Context): Boolean

    fun showLoginPage(activity: Activity)

    fun startLogin(activity: Activity, listener: LoginResultListener)

    /** Trades the strategy's token for the account's tokens. */
    fun loadUserInfo(context: Context, token: String?, callback: Callback<LoginResponse>)

    /** Resets the strategy when its screen goes away. */
    fun onInit(context: Context)
}
