/*
 * Sends analytics events through Analytics.onEventWithParams, with the optional key attached as a
 * parameter valued 1.0, and also logs each event to Logcat when the courier client reports a test
 * or pre-publish environment.
 */
package com.dratetia.libries.clvideolist.helper

import android.content.Context
import android.util.Log
import analytics.Analytics
import com.dratetia.support.courier.AppCourierClient
import com.dratetia.support.courier.CourierManager
import java.util.HashMap

object AnalyticsReporter {
    private var courierClient: AppCourierClient? =
        CourierManager.getInstance().getModule(AppCourierClient::class.java)

    fun reportEvent(context: Context?, event: String?, key: String?) {
        if (courierClient?.isTestEvn == true || courierClient?.isPrePublishEvn == true) {
            Log.i("事件", "$event - $key")
        }
        // A null key sends an empty parameter map.
        val map = HashMap<String, Double>()
        key?.let {
            map[key] = 1.0
        }
        Analytics.onEventWithParams(context, event, map)
    }
}
