package com.dratetia.libraries.login.strategy

import android.app.Activity
import android.content.Context
import com.cmic.sso.sdk.auth.AuthnHelper
import com.cmic.sso.sdk.auth.TokenListener
import com.cmic.sso.sdk.utils.rglistener.CustomInterface
import com.dratetia.libraries.login.LoginActivity
import com.dratetia.libraries.login.api.LoginApi2
import com.dratetia.libraries.login.auth.UmcAuthHelper
import com.dratetia.libraries.login.auth.prefs.LoginPrefs
import com.dratetia.libraries.login.model.LoginResponse
import com.dratetia.support.cldata.ApiFactory
import org.json.JSONObject
import retrofit2.Callback

/**
 * One-key login through the China Mobile SDK: offered only after the SDK pre-fetched the SIM's
 * number (LoginPrefs.isPrePhone), its token is traded at api_v2/login_with_mobile.
 * passive: opened by a feature that needs a login, so the protocol is confirmed in a dialog.
 */
class UmcLoginStrategy(private val passive: Boolean) : LoginStrategy {

    override val isLoginSupported: Boolean
        get() = !passive

    override fun isAvailable(context: Context): Boolean = LoginPrefs.isPrePhone(context)

    override fun showLoginPage(activity: Activity) {
        AuthnHelper.getInstance(activity).setAuthThemeConfig(
            UmcAuthHelper.buildAuthThemeConfig(activity, object : CustomInterface {
                override fun onClick(context: Context) {
                    LoginActivity.launch(context)
                }
            })
        )
    }

    override fun startLogin(activity: Activity, listener: LoginResultListener) {
        AuthnHelper.getInstance(activity).loginAuth(APP_ID, APP_KEY, object : TokenListener {
            override fun onGetTokenComplete(requestCode: Int, result: JSONObject?) {
                val code = result?.optString("resultCode")
                val token = result?.optString("token")
                when {
                    code == RESULT_OK && !token.isNullOrEmpty() -> listener.onSuccess(token)
                    code == RESULT_CANCEL -> listener.onCancel(result?.optString("desc"))
                    else -> listener.onError(result?.optString("desc"))
                }
            }
        })
    }

    override fun loadUserInfo(context: Context, token: String?, callback: Callback<LoginResponse>) {
        ApiFactory.create(LoginApi2::class.java).loginWithMobile(token).enqueue(callback)
    }

    override fun onInit(context: Context) {
        AuthnHelper.getInstance(context).quitAuthActivity()
    }

    companion object {
        const val RESULT_OK = "103000"
        const val RESULT_CANCEL = "200020"
        /** The app's id and key at the carrier; none is configured in this build. */
        private const val APP_ID = ""
        private const val APP_KEY = ""
    }
}
