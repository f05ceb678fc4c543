/*
 * Sends one analytics event whose label becomes a parameter key with value 1.0, logging it first
 * when Logger.isDebug() is true; a null context skips everything.
 */
package com.dratetia.support.clchelunhelper.voice

import analytics.Analytics
import android.content.Context
import android.util.Log
import com.dratetia.support.clutils.util.Logger

object AnalyticsTracker {

    fun trackEvent(context: Context?, eventId: String, label: String) {
        context?.let {
            if (Logger.isDebug()) {
                Log.i("事件", "$eventId - $label")
            }
            val params = HashMap<String, Double>()
            params[label] = 1.0
            Analytics.onEventWithParams(it, eventId, params)
        }
    }

}
