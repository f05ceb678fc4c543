/*
 * Stateless close handler that quits the SDK auth activity using the clicked view's context, so
 * one shared instance serves every view.
 */
package com.dratetia.libraries.login.auth

import android.view.View
import com.cmic.sso.sdk.auth.AuthnHelper

internal object QuitClickListener: View.OnClickListener {

    override fun onClick(v: View) {
        AuthnHelper.getInstance(v.context).quitAuthActivity()
    }
}
