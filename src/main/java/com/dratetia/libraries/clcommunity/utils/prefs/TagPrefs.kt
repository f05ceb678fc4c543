package com.dratetia.libraries.clcommunity.utils.prefs

import android.content.Context

/**
 * When the question tags were last fetched and the server's list time, both in seconds.
 */
object TagPrefs {
    private const val NAME = "clcom_question_tags"

    private fun prefs(context: Context) = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun getLastFetchTime(context: Context): Long = prefs(context).getLong("last_fetch_time", 0)

    @JvmStatic
    fun setLastFetchTime(context: Context, time: Long) {
        prefs(context).edit().putLong("last_fetch_time", time).apply()
    }

    @JvmStatic
    fun getServerUpdateTime(context: Context): Long = prefs(context).getLong("server_update_time", 0)

    @JvmStatic
    fun setServerUpdateTime(context: Context, time: Long) {
        prefs(context).edit().putLong("server_update_time", time).apply()
    }
}
