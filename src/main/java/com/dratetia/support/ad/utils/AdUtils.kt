/*
 * Provides a lazy main-thread handler, a check that an intent resolves to an activity,
 * comma-joined string conversions and a check on whether a context's activity is gone.
 */
package com.dratetia.support.ad.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.dratetia.support.ad.AdManager

val adMainHandler by lazy { Handler(Looper.getMainLooper()) }

fun Intent.isAvailable(): Boolean {
    val packageManager: PackageManager = AdManager.config.application.packageManager
    // MATCH_DEFAULT_ONLY counts only activities that accept the default category, which is what
    // startActivity would use.
    val list = packageManager.queryIntentActivities(this, PackageManager.MATCH_DEFAULT_ONLY)
    return list.isNotEmpty()
}


fun Array<out String>.dotString(): String = joinToString(",")

/**
 * Blank input yields an empty array rather than one empty element, while "a,,b" still yields three
 * items with an empty middle one.
 */
fun String.toArrayString(): Array<String> = if (isNotBlank()) split(",").toTypedArray() else emptyArray()

fun joinList(list: List<String>?): String = if (list.isNullOrEmpty()) "" else list.joinToString(",")

/**
 * Application contexts never count as destroyed and a null context always does. Wrappers are
 * unwrapped recursively until an Activity or an Application is reached.
 */
fun <T : Context> isDestroyed(context: T?): Boolean {
    return when (context) {
        is Application -> false
        is Activity -> context.isFinishing || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && context.isDestroyed)
        null -> true
        is ContextWrapper -> isDestroyed(context.baseContext)
        else -> false
    }
}
