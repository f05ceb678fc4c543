/*
 * Stores a mute flag and a cookie string in the application's private "adPref" SharedPreferences.
 * The prefs getter looks the file up through AdManager.config on every access, so the config must
 * be set before any call. Writes use apply and are asynchronous.
 */
package com.dratetia.support.ad.utils

import android.content.Context
import android.content.SharedPreferences
import com.dratetia.support.ad.AdManager

object AdPreferences {

    private val prefs: SharedPreferences
        get() = AdManager.config.application.getSharedPreferences("adPref", Context.MODE_PRIVATE)

    fun setVolumeMute(value: Boolean) {
        prefs.edit().putBoolean("volumeMute", value).apply()
    }

    fun isVolumeMute(): Boolean {
        return prefs.getBoolean("volumeMute", false)
    }

    fun getCookie(): String {
        return prefs.getString("cookie", "") ?: ""
    }

    fun setCookie(value: String) {
        prefs.edit().putString("cookie", value).apply()
    }

}
