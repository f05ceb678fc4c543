/*
 * Runs a caller's block once the user is signed in. If AccountHelper already reports a login, the
 * block runs at once; otherwise the courier login module's doLogin is started and the block runs
 * only when its handler receives state "success". The module is looked up once for the companion
 * and may be null, in which case no login starts and the block never runs. The requireLogin and
 * login overloads share this path, and login also reports whether the user was already signed in.
 */
package com.dratetia.support.clchelunhelper.common

import account.AccountHelper
import android.content.Context
import com.dratetia.support.courier.AppCourierClient
import com.dratetia.support.courier.CourierData
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.courier.handler.SchemeHandler

class LoginManager {

    interface LoginCallback {
        fun onSuccess()
    }

    /** The block to run once the user is signed in, in the form Java callers pass it. */
    fun interface LoginResultCallback {
        fun onLoginSuccessful()
    }

    companion object {

        private val client: AppCourierClient? =
            CourierManager.getInstance().getModule(AppCourierClient::class.java)

        @JvmStatic
        fun requireLogin(context: Context, loginSuccess: () -> Unit) {
            if (AccountHelper.isLogin(context)) {
                loginSuccess.invoke()
            } else {
                client?.doLogin(context, null, false, object :
                    SchemeHandler() {
                    override fun handle(courierData: CourierData) {
                        // Any other state, or no state at all, drops the block without notice.
                        if ("success" == courierData.getData("state")) {
                            loginSuccess.invoke()
                        }
                    }
                })
            }
        }

        @JvmStatic
        fun requireLogin(context: Context, callback: LoginResultCallback) {
            requireLogin(context) { callback.onLoginSuccessful() }
        }

        /**
         * 判断当前是否登录，如果没有直接打开登录页。
         */
        @JvmStatic
        fun login(context: Context, loginCallback: LoginCallback): Boolean {
            return login(context, false, loginCallback)
        }

        @JvmStatic
        fun login(
            context: Context,
            forceLogin: Boolean,
            loginCallback: LoginCallback
        ): Boolean {
            // Returns true only when the callback ran immediately. False means a login was
            // started, or could not be started, and onSuccess may come later or never.
            return if (AccountHelper.isLogin(context)) {
                loginCallback.onSuccess()
                true
            } else {
                client?.doLogin(context, null, forceLogin, object : SchemeHandler() {
                    override fun handle(courierData: CourierData) {
                        if ("success" == courierData.getData("state")) {
                            loginCallback.onSuccess()
                        }
                    }
                })
                false
            }
        }

    }

}
