/*
 * Switch-login handler: runs the caller's CustomInterface callback with the clicked view's
 * context, then quits the SDK auth page.
 */
package com.dratetia.libraries.login.auth

import android.content.Context
import android.view.View
import com.cmic.sso.sdk.auth.AuthnHelper
import com.cmic.sso.sdk.utils.rglistener.CustomInterface

internal class SwitchClickListener(color: Int, private val context: Context, private val customInterface: CustomInterface): View.OnClickListener {

    override fun onClick(v: View) {
        // The callback runs before the auth page is asked to close.
        customInterface.onClick(v.context)
        AuthnHelper.getInstance(v.context).quitAuthActivity()
    }
}
