/*
 * Holds the session state that Analytics.init fills once and every task reads: device and locale
 * facts, the log and request-stat stores, the config provider and the application context. It also
 * builds ids and runs a timer that periodically uploads events and queues request-stat uploads.
 */
package analytics;

import android.content.Context;

import analytics.storage.LogStore;
import analytics.storage.RequestStatReader;

import com.dratetia.support.clutils.util.Digests;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class SessionInfo {

	public String deviceId;

	public String sessionKey;
	public String platform = "android";
	public String deviceBrand;
	public int isOnline = 0;
	public String networkType;
	public String deviceModel;
	public String resolution;

	public String country;

	public String language;

	public Context appContext;

	public String imei;

	public Timer refreshTimer;

	public LogStore store;

	public RequestStatReader requestStore;

	public Analytics.ConfigProvider configProvider;

	private Random random = new Random(10000000);

	/**
	 * Returns the MD5 of the device id (only if a provider is set), then the current millis, then
	 * the next random int. Two calls in the same millisecond therefore still differ through the
	 * random part.
	 */
	public String generateId(Context context) {
		StringBuilder originalId = new StringBuilder();
		if (configProvider != null) {
			originalId.append(configProvider.getDeviceId(context));
		}
		originalId.append(System.currentTimeMillis()).append(random.nextInt());
		return Digests.HashUtils.md5(originalId.toString());
	}

	public void startRefreshTimer() {
		refreshTimer = new Timer();
		// The first run is after 60 s and then every 60 s. The timer is cancelled and set to null
		// by destroy and by the move to background.
		refreshTimer.schedule(new RefreshTask(), 60000, 60000);
	}

	private class RefreshTask extends TimerTask {

		RefreshTask() {
		}

		@Override
		public void run() {
			Analytics.uploadStats();
			Analytics.flushRecords();
		}
	};
}
