/*
 * Thin static entry points over LoginManager for Java and Kotlin callers, adding a null-context
 * check before requireLogin.
 */
package com.dratetia.support.clchelunhelper.common

import android.content.Context

object LoginUtils {

    @JvmStatic
    fun loginWithSuccess(context: Context?, loginSuccess: () -> Unit) {
        // A null context skips login entirely, so the block is never run.
        if (context != null) {
            LoginManager.requireLogin(context, loginSuccess)
        }
    }

    @JvmStatic
    fun loginWithSuccess(context: Context?, loginSuccess: LoginManager.LoginResultCallback) {
        // Wraps the Java callback in a lambda so both overloads share the null check.
        loginWithSuccess(context) { loginSuccess.onLoginSuccessful() }
    }

    @JvmStatic
    fun login(
        context: Context,
        loginCallback: LoginManager.LoginCallback
    ): Boolean {
        // Always uses forceLogin false.
        return LoginManager.login(context, loginCallback)
    }

    @JvmStatic
    fun loginWithCallback(
        context: Context,
        loginCallback: LoginManager.LoginCallback
    ) {
        // login() has already run onSuccess when the user is signed in
        login(context, loginCallback)
    }
}
