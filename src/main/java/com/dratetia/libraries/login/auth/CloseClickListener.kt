/*
 * Close handler for the navigation icon: asks the carrier SDK's AuthnHelper to quit its auth
 * activity, using the context it was built with.
 */
package com.dratetia.libraries.login.auth

import android.content.Context
import android.view.View
import com.cmic.sso.sdk.auth.AuthnHelper

internal class CloseClickListener(private val context: Context): View.OnClickListener {

    override fun onClick(v: View) {
        AuthnHelper.getInstance(context).quitAuthActivity()
    }
}
