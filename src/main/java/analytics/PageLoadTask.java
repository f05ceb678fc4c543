/*
 * Runnable queued by trackResume and trackPause. It stores a page visit as the event sys_pageload
 * carrying its class, method and usetime params, then uploads once ten or more events are stored.
 */
package analytics;

import java.util.HashMap;

class PageLoadTask implements Runnable {

	SessionInfo sessionInfo;

	HashMap<String, ?> params;

	public PageLoadTask(SessionInfo sessionInfo,
			HashMap<String, ?> params) {
		this.sessionInfo = sessionInfo;
		this.params = params;
	}

	@Override
	public void run() {
		if (params == null) {
			sessionInfo.store.recordEvent(sessionInfo, "sys_pageload");
		} else {
			sessionInfo.store.recordEventWithParams(sessionInfo, "sys_pageload",
					params);
		}
		// 累计事件达到10条时，尝试上传一次
		if (sessionInfo.store.getEventCount() >= 10) {
			Analytics.uploadStats();
		}
	}
}
