package com.dratetia.support.clchelunhelper.common

import android.content.Context

/** Runs loginSuccess once the user is signed in (at once when already signed in). */
fun loginWithSuccess(context: Context?, loginSuccess: () -> Unit) {
    LoginUtils.loginWithSuccess(context, loginSuccess)
}
