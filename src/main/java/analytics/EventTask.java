/*
 * Runnable queued by onEventWithParams. On the worker thread it stores one named event, with or
 * without params, then asks for an upload once ten or more events are stored.
 */
package analytics;

import java.util.HashMap;

class EventTask implements Runnable {

	SessionInfo sessionInfo;

	String eventName;

	HashMap<String, ?> params;

	public EventTask(SessionInfo sessionInfo, String eventName,
			HashMap<String, ?> params) {
		this.sessionInfo = sessionInfo;
		this.eventName = eventName;
		this.params = params;
	}

	@Override
	public void run() {
		if (params == null) {
			sessionInfo.store.recordEvent(sessionInfo, eventName);
		} else {
			sessionInfo.store.recordEventWithParams(sessionInfo, eventName,
					params);
		}
		// 累计事件达到10条时，尝试上传一次
		if (sessionInfo.store.getEventCount() >= 10) {
			Analytics.uploadStats();
		}
	}
}
