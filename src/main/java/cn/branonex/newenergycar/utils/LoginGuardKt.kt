/*
 * Runs an action that needs a logged-in user. If LoginUtils.login returns true, the action runs at
 * once. Otherwise it runs later, from the listener's onSuccess. Every other function here forwards
 * to loginAndThen, and a null Context does nothing.
 */
package cn.branonex.newenergycar.utils

import android.content.Context

/**
 * 带有跳入直接处理的登录
 */
fun Context?.loginAndThen(loginSuccess: () -> Unit) {
    if (this == null) {
        return
    }
    val loginUtils = LoginUtils.getInstance()
    when (loginUtils.login(this, object : LoginUtils.LoginListener() {
        override fun onSuccess() {
            loginSuccess.invoke()
        }
    })) {
        // 如果已经登录
        true -> {
            loginSuccess.invoke()
        }

        // 如果没有登录就直接登录 交由回调处理
        false -> {}
    }
}

/**
 * 需要登录才能执行的操作：已登录时立即执行，未登录时先去登录，登录成功后再执行
 */
fun Context?.requireLogin(loginSuccess: () -> Unit) = loginAndThen(loginSuccess)

/**
 * The extension requireLogin compiles to the same Java signature, with the Context as its first
 * parameter. This overload therefore needs a different JVM name, and the same holds for
 * guardLogin.
 */
@JvmName("requireLoginWith")
fun requireLogin(context: Context?, loginSuccess: () -> Unit) = context.loginAndThen(loginSuccess)

fun Context?.guardLogin(loginSuccess: () -> Unit) = loginAndThen(loginSuccess)

@JvmName("guardLoginWith")
fun guardLogin(context: Context?, loginSuccess: () -> Unit) = context.loginAndThen(loginSuccess)

fun checkLogin(context: Context?, loginSuccess: () -> Unit) = context.loginAndThen(loginSuccess)

/**
 * 登录检查后执行（例如打开补贴提醒开关）
 */
fun Context?.runChecked(loginSuccess: () -> Unit) = loginAndThen(loginSuccess)
