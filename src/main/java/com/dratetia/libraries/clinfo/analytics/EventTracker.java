/*
 * Reports a named analytics event with one parameter keyed by the name, and also writes it to the
 * log when debug logging is on.
 */
package com.dratetia.libraries.clinfo.analytics;

import android.content.Context;
import android.util.Log;

import com.dratetia.support.clutils.util.Logger;

import analytics.Analytics;

import java.util.HashMap;

public class EventTracker {

    public static void track(Context context, String event, String name) {
        // A null context skips both the log line and the report.
        if (context == null) {
            return;
        }

        if (Logger.isDebug()) {
            Log.i("事件", event + " - " + name);
        }


        HashMap<String, Double> map = new HashMap<>();
        // The parameter value is always 1.0; only the key changes between calls.
        map.put(name, 1.0);
        Analytics.onEventWithParams(context, event, map);
    }
}
