/*
 * Gates an action behind login: when AccountHelper reports a logged-in user the callback runs at
 * once, otherwise the courier client's doLogin is started with the callback wrapped in a
 * SchemeHandler that calls it only when the returned data's "state" is "success". The client is
 * fetched once, when the companion object is first initialized, and if that lookup gave null the
 * logged-out path starts nothing and the callback never runs.
 */
package com.dratetia.libraries.clcommunity.util

import android.content.Context
import com.dratetia.support.courier.AppCourierClient
import com.dratetia.support.courier.CourierData
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.courier.handler.SchemeHandler
import account.AccountHelper

class LoginHelper {

    companion object {

        private var client: AppCourierClient? = null

        init {
            client = CourierManager.getInstance().getModule(AppCourierClient::class.java)
        }

        /**
         * 尝试登录,若包含用户信息则直接回调登录成功,否则启动登录
         * loginCallback : 登录成功回调
         * 返回标志 : true包含登录信息,false不包含,直接启动登录
         */
        @JvmStatic
        fun login(context: Context, loginCallback: LoginCallback): Boolean {
            return tryLoginWithFlag(context, false, loginCallback)
        }

        /**
         * 若已登录则直接执行 loginSuccess,否则启动登录,登录成功后执行 loginSuccess
         */
        @JvmStatic
        fun loginThen(context: Context, loginSuccess: () -> Unit) {
            if (AccountHelper.isLogin(context)) {
                loginSuccess()
            } else {
                // Unlike tryLoginWithFlag, this always passes false as the flag and reports
                // nothing back to the caller.
                getClient()?.doLogin(context, null, false, LoginSuccessCallback(loginSuccess))
            }
        }

        /**
         * 尝试登录,若包含用户信息则直接回调登录成功,否则启动登录
         * shouldRelogin : 传给 doLogin 的登录标志
         * loginCallback : 登录成功回调
         * 返回标志 : true包含登录信息,false不包含,直接启动登录
         */
        @JvmStatic
        fun tryLoginWithFlag(context: Context, shouldRelogin: Boolean, loginCallback: LoginCallback): Boolean {
            return if (AccountHelper.isLogin(context)) {
                loginCallback.onSuccess()
                true
            } else {
                getClient()?.doLogin(context, null, shouldRelogin, LoginCallbackAdapter(loginCallback))
                // False means login was requested, not that it failed; the callback may still run
                // later through the adapter.
                false
            }
        }

        fun getClient() = client

    }

    class LoginCallbackAdapter constructor(private val loginCallback: LoginCallback) : SchemeHandler() {
        override fun handle(courierData: CourierData) {
            // A missing key or any other state leaves the callback uncalled, and there is no
            // failure callback.
            if (courierData.getData<Any>("state") == "success") {
                loginCallback.onSuccess()
            }
        }
    }

    class LoginSuccessCallback(private val loginSuccess: () -> Unit) : SchemeHandler() {
        override fun handle(courierData: CourierData) {
            if (courierData.getData<Any>("state") == "success") {
                loginSuccess()
            }
        }
    }

    fun interface LoginCallback {
        fun onSuccess()
    }
}
