package cn.branonex.newenergycar.utils

import android.content.Context

/**
 * 带有跳入直接处理的登录
 */
fun Context?.loginAndThen(loginSuccess: () -> Unit) {
    // A null context does nothing; loginSuccess never runs.
    if (this == null) {
        return
    }
    val loginUtils = LoginUtils.getInstance()
    // When login returns true the callback runs at once; otherwise it waits for onSuccess.
    when (loginUtils.login(this, object : LoginUtils.LoginListener {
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
