/*
 * Static helpers for ad code: report sends one analytics event whose parameter map holds the label
 * as its only key, and secondsSince turns a start timestamp into elapsed seconds.
 */
package com.dratetia.support.ad.event

import android.content.Context
import android.util.Log
import analytics.Analytics
import com.dratetia.support.clutils.util.Logger
import kotlin.jvm.JvmStatic

object EventTracker {

    @JvmStatic
    fun report(context: Context?, eventId: String, label: String) {
        // A null context skips both the debug log and the event.
        context?.apply {
            if (Logger.isDebug()) Log.i("事件", "$eventId - $label")
            Analytics.onEventWithParams(this, eventId, HashMap<String, Double>().apply {
                put(label, 1.0)
            })
        }
    }

    @JvmStatic
    fun secondsSince(startMillis: Long): Float {
        val now = System.currentTimeMillis()
        // Wall-clock difference in seconds, e.g. a start 1500 ms ago yields 1.5.
        return (now - startMillis) / 1000F
    }

}
