/*
 * Sends analytics events through Analytics.onEventWithParams; when the courier client reports a
 * test environment, the event and label are first written to the Android log.
 */
package com.dratetia.libraries.login.analytics;

import android.content.Context;
import android.util.Log;

import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

import java.util.HashMap;
import java.util.Map;

import analytics.Analytics;

public class EventLogger {

    private static void sendEvent(Context context, String event, String label) {
        HashMap<String, Object> map = new HashMap<>();
        // The label becomes the single parameter key with a fixed value of 1.0, so each distinct
        // label shows up as its own parameter.
        map.put(label, 1.0);

        Analytics.onEventWithParams(context, event, map);
    }

    public static void trackEvent(Context context, String event, String label) {
        AppCourierClient courierClient = CourierManager.getInstance().getModule(AppCourierClient.class);
        if (courierClient.isTestEvn()) {
            Log.i("事件", event + " - " + label);
        }

        sendEvent(context, event, label);
    }
}
