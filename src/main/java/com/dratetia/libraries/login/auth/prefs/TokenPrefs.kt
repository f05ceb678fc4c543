package com.dratetia.libraries.login.auth.prefs

import android.content.Context

object TokenPrefs {

    /**
     * Overwrites both keys in "dratetia_userinfo". apply() commits to disk asynchronously.
     */
    fun saveToken(context: Context, rfToken: String, expireTime: Long) {
        context.getSharedPreferences("dratetia_userinfo", Context.MODE_PRIVATE)
            .edit()
            .putString("rf_token", rfToken)
            .putLong("token_expire", expireTime)
            .apply()
    }
}
