package com.dratetia.libraries.login.courier

import android.content.Context
import com.cmic.sso.sdk.auth.AuthnHelper
import com.dratetia.libraries.login.auth.UmcAuthHelper

/**
 * What the host app calls into the login module at start-up.
 */
object CourierHelper {
    private const val APP_ID = ""
    private const val APP_KEY = ""

    /**
     * Reads the stored one-key login type, asks the server for the current one and lets the
     * carrier SDK pre-fetch the SIM's number (TokenPrefetchListener stores whether it worked).
     */
    @JvmStatic
    fun initLogin(context: Context) {
        val appContext = context.applicationContext
        UmcAuthHelper.refreshLoginType(appContext)
        UmcAuthHelper.requestLoginType(appContext)
        AuthnHelper.getInstance(appContext).getPhoneInfo(APP_ID, APP_KEY, TokenPrefetchListener(appContext))
    }

    /** Forgets the one-key login type cached in memory until initLogin reads it again. */
    @JvmStatic
    fun clearLoginCache() {
        UmcAuthHelper.clearLoginType()
    }
}
