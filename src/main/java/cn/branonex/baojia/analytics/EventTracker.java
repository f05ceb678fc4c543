/*
 * Sends analytics events to the Analytics library and logs each one under the tag 事件 when Logger
 * reports debug mode. The three-argument form sends the argument as a single key with the value
 * 1.0. Calls with a null context are dropped.
 */
package cn.branonex.baojia.analytics;

import android.content.Context;
import android.util.Log;

import com.dratetia.support.clutils.util.Logger;

import java.util.HashMap;

import analytics.Analytics;

public abstract class EventTracker {
    public static void onEvent(Context context, String evId, String args) {
        if (context != null) {
            if(Logger.isDebug()){
                Log.i("事件", evId + " - "+ args);
            }
            HashMap<String, Double> kv = new HashMap<String, Double>();
            kv.put(args, 1D);
            Analytics.onEventWithParams(context, evId, kv);
        }
    }

    public static void onEvent(Context context, String evId) {
        if (context != null) {
            if(Logger.isDebug()) {
                Log.i("事件", evId);
            }
            Analytics.onEvent(context, evId);
        }
    }
}
