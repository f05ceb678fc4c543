/*
 * Writes debug, error and info messages to logcat with an empty tag, but only once AdManager
 * reports it is initialized; every call before that is dropped.
 */
package com.dratetia.support.ad.utils

import android.util.Log
import com.dratetia.support.ad.AdManager

object AdLog {

    fun debug(message: String, e: Throwable? = null) {
        if (AdManager.isInitialized)
            Log.d("", message, e)
    }

    fun error(message: String, e: Throwable? = null) {
        if (AdManager.isInitialized)
            Log.e("", message, e)
    }

    fun info(message: String, e: Throwable? = null) {
        if (AdManager.isInitialized)
            Log.i("", message, e)
    }
}
