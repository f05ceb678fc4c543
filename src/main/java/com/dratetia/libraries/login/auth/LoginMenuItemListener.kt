/*
 * Switches from carrier one-tap login to verification-code login. It logs an analytics event,
 * opens LoginActivity, and then quits the SDK auth page.
 */
package com.dratetia.libraries.login.auth

import android.content.Context
import android.view.MenuItem
import com.dratetia.libraries.login.LoginActivity
import com.dratetia.libraries.login.analytics.EventLogger
import com.cmic.sso.sdk.auth.AuthnHelper

internal class LoginMenuItemListener(private val context: Context): MenuItem.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        EventLogger.trackEvent(
            context,
            "704_superlogin",
            "显示登录_验证码登录"
        )
        LoginActivity.launch(context)
        AuthnHelper.getInstance(context).quitAuthActivity()
        // Returning true tells the menu that the click is consumed.
        return true
    }
}
