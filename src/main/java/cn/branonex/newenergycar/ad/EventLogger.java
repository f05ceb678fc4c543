package cn.branonex.newenergycar.ad;

import android.content.Context;

import java.util.HashMap;

import analytics.Analytics;

/**
 * The app's statistic events: an event alone, or an event with one value (sent as the parameter
 * named by the value, counted 1).
 */
public class EventLogger {

    public static void logEvent(Context context, String eventId) {
        Analytics.onEvent(context, eventId);
    }

    public static void logEvent(Context context, String eventId, String value) {
        logEventWithValue(context, eventId, value);
    }

    public static void logEventWithValue(Context context, String eventId, String value) {
        if (value == null || value.isEmpty()) {
            logEvent(context, eventId);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put(value, 1.0);
        Analytics.onEventWithParams(context, eventId, params);
    }
}
