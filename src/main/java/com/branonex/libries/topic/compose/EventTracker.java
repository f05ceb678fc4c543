/*
 * Sends analytics events through Analytics.onEventWithParams. Each event carries a one-entry
 * parameter map whose key is the label and whose value is 1.0. logAndTrack also writes an info log
 * first when debugLogging is set.
 */
package com.branonex.libries.topic.compose;

import android.content.Context;
import android.util.Log;

import analytics.Analytics;

import java.util.HashMap;

/**
 * 事件统计
 * 
 * 
 */
public class EventTracker {

	/**
	 * Static switch read only by logAndTrack. It starts false and gates the log line, never the
	 * event itself.
	 */
	public static boolean debugLogging;

	/**
	 * 当context不为空时才调用统计接口
	 * 
	 * @param eventId
	 *            事件id
	 * @param label
	 *            事件标签
	 */
	public static void trackIfNotNull(Context context, String eventId, String label) {
		if (context != null) {
			sendEvent(context, eventId, label);
		}
	}

	/**
	 * 统计某个事件
	 * 
	 * @param event
	 *            事件id
	 * @param name
	 *            事件名字
	 */
	public static void sendEvent(Context context, String event, String name) {
		HashMap<String, Double> eventMap = new HashMap<>();
		eventMap.put(name, 1D);
		Analytics.onEventWithParams(context, event, eventMap);
	}

	/**
	 * 仅在log打开时输出log，而且下面调用了统计事件
	 */
	public static void logAndTrack(Context context, String eventId, String label) {
		if (debugLogging) {
			Log.i("事件", eventId + " - " + label);
		}
		sendEvent(context, eventId, label);
	}

}
