/*
 * Passive variant of the quick login: it asks the factory with true and, instead of opening a
 * login page directly, puts the fallback behind the protocol consent dialog. Consent opens the
 * next page with all extras forwarded, while declining reports a cancel; both paths finish this
 * screen.
 */
package com.dratetia.libraries.login

import android.content.Intent
import com.dratetia.libraries.login.auth.ProtocolDialogHelper
import com.dratetia.libraries.login.courier.CourierBridge
import com.dratetia.libraries.login.strategy.LoginStrategy
import com.dratetia.libraries.login.strategy.LoginStrategyFactory

class PassiveEmptyActivity : LoginEmptyActivity() {
    override fun createQuickLogin(): LoginStrategy {
        return LoginStrategyFactory.getInstanceDelegate().getStrategy(true)
    }

    /**
     * Asks for consent to the protocol before opening the next page.
     */
    @Suppress("DEPRECATION")
    override fun launchFallbackActivity() {
        // finish() follows the navigation in doLogin because this override, unlike the parent's
        // version, does not finish by itself.
        ProtocolDialogHelper.showProtocolDialog(this, doLogin = {
            onLoginCancelled()
            finish()
        }, showLogin = {
            CourierBridge.handleLoginCancel()
            finish()
        })
    }

    /**
     * A separate private method, not an override of the parent's private onLoginCancelled; any
     * failure resolving or starting the "clazz" class falls back to PassiveLoginActivity with the
     * same extras.
     */
    private fun onLoginCancelled() {
        try {
            val path = intent.getStringExtra("clazz")?.ifEmpty { null }
            if (path != null) {
                val intent = Intent(this, Class.forName(path))
                intent.putExtras(this.intent)
                startActivity(intent)
            } else {
                PassiveLoginActivity.start(this, this.intent.extras)
            }
        } catch (ignore: Throwable) {
            PassiveLoginActivity.start(this, this.intent.extras)
        }
    }

}
