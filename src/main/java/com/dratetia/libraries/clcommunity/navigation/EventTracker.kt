/*
 * Records analytics events. When CommunityState.getMode() returns 2, each event is also written to
 * Logcat first, then forwarded to Analytics either on its own or with a one-entry parameter map.
 */
package com.dratetia.libraries.clcommunity.navigation

import android.content.Context
import android.util.Log
import analytics.Analytics
import com.dratetia.libraries.clcommunity.CommunityState

class EventTracker {

    companion object {

        @JvmStatic
        fun logEvent(context: Context?, event: String?) {
            if (CommunityState.getMode() == 2) {
                Log.i("事件", event)
            }
            trackEvent(context, event)
        }

        @JvmStatic
        fun logEvent(context: Context?, event: String?, value: String?) {
            if (CommunityState.getMode() == 2) {
                Log.i("事件", "$event - $value")
            }
            trackEventWithValue(context, event, value)
        }

        private fun trackEvent(context: Context?, event: String?) {
            Analytics.onEvent(context, event)
        }

        private fun trackEventWithValue(context: Context?, event: String?, value: String?) {
            // The value becomes a map key with weight 1.0, as in "share" → {share=1.0}. A null
            // value sends an empty map.
            val map = HashMap<String, Double>()
            value?.let {
                map[it] = 1.0
            }
            Analytics.onEventWithParams(context, event, map)
        }
    }
}
