/*
 * Tells whether a context can no longer host views, unwrapping ContextWrapper layers until it
 * reaches an Activity or an Application.
 */
@file:JvmName("AdContextUtils")

package com.dratetia.support.ad.pangolin.b

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.os.Build

fun <T : Context?> isDestroyed(context: T): Boolean {
    // Activity is checked before ContextWrapper because an Activity is itself a ContextWrapper.
    // Any other context counts as alive, and null counts as destroyed.
    when (context) {
        is Application -> return false
        is Activity -> {
            // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
            return context.isFinishing || if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                context.isDestroyed
            } else false
        }
        is ContextWrapper -> return isDestroyed(context.baseContext)
        null -> return true
    }

    return false
}
