/*
 * Static entry point that records analytics. The first init call builds one shared SessionInfo
 * from the config provider and from device, network and locale facts. Events and page resume or
 * pause calls become tasks on a single-thread executor, and those tasks write through the
 * session's log store. isInitialized gates recording, so calls made before init only produce debug
 * logs. A foreground listener registered at class load starts a new session key, records a startup
 * and flushes request stats on each move to foreground, and it cancels the refresh timer on
 * leaving.
 */
package analytics;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import analytics.lifecycle.ForegroundListener;
import analytics.lifecycle.ForegroundState;
import analytics.lifecycle.LifecycleMonitor;
import analytics.storage.LogStore;
import analytics.storage.RequestStatReader;
import e.a.a.upload.LogUploader;

import com.dratetia.support.clutils.util.Logger;
import com.dratetia.support.clutils.util.NetworkUtils;
import com.dratetia.support.clutils.util.ScreenUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Analytics {

	/**
	 * 配置提供者，向SDK提供APPKey、渠道等参数
	 */
	public interface ConfigProvider {
		/**
		 * 返回渠道号
		 */
		public String getChannel(Context context);

		/**
		 * 返回app key
		 */
		public String getAppKey();

		/**
		 * 返回接口请求加密密钥
		 */
		public String getSecret();

		/**
		 * 返回当前版本号
		 */
		public String getVersion();

		/**
		 * 返回用户设备号
		 */
		public String getDeviceId(Context appContext);

		/**
		 * 返回IMEI码
		 */
		public String getImei(Context context);

		/**
		 * 返回全局会话key
		 */
		public String getSessionKey();

		/**
		 * The signed-in user's id, or empty when no one is signed in.
		 */
		public String getUserId(Context context);
	}

	/**
	 * Shared by every queued task. It is null until init, and init never replaces it once set.
	 */
	private static SessionInfo sessionInfo;
	/**
	 * A single worker thread, so event, page and upload tasks run one at a time in the order they
	 * were submitted.
	 */
	private static ExecutorService executor = Executors.newFixedThreadPool(1);
	/**
	 * Resume timestamps keyed by full activity class name. trackPause removes an entry to compute
	 * time on screen, and destroy clears them all.
	 */
	private static Map<String, Long> resumeTimes = new HashMap<String, Long>();
	/**
	 * Serializes only fields marked with Gson's Expose annotation. UploadTask uses it to build the
	 * request stats body.
	 */
	public static final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
	/**
	 * Reused for every debug log line and emptied with setLength(0) each time. It is not
	 * synchronized.
	 */
	private static StringBuilder logBuilder = new StringBuilder();

	/**
	 * Set to a new random id on each move to foreground, but only once init has run.
	 */
	protected static String sessionKey;

	/**
	 * 初始化Analytics
	 * @param applicationContext
	 * @param configProvider
	 */
	public static void init(Context applicationContext, ConfigProvider configProvider) {
		// Later calls do nothing, so the first context and provider passed in stay in use.
		if (sessionInfo == null) {
			sessionInfo = new SessionInfo();
			// With a null provider, device id, imei, session key and provider stay unset, while
			// the device and locale fields below are still filled.
			if (configProvider != null) {
				sessionInfo.configProvider = configProvider;
				sessionInfo.deviceId = configProvider.getDeviceId(applicationContext);
				sessionInfo.imei = configProvider.getImei(applicationContext);
				sessionInfo.sessionKey = configProvider.getSessionKey();
			}
			sessionInfo.deviceModel = Build.MODEL.toLowerCase(Locale.getDefault());
			sessionInfo.deviceBrand = Build.BRAND;
			sessionInfo.networkType = NetworkUtils.getNetworkType(applicationContext);
			sessionInfo.isOnline = NetworkUtils.isNetworkAvailable(applicationContext) ? 1 : 0;
			sessionInfo.resolution = ScreenUtils.getResolution(applicationContext);
			sessionInfo.country = Locale.getDefault().getCountry();
			sessionInfo.language = Locale.getDefault().getLanguage();
			sessionInfo.store = new LogStore(applicationContext);
			sessionInfo.requestStore = new RequestStatReader(applicationContext);
			sessionInfo.appContext = applicationContext.getApplicationContext();
		}
	}

	/**
	 * If submitting throws, the executor is shut down and the task is dropped; it is never run on
	 * the caller's thread.
	 */
	private static void submit(Runnable runnable) {
		try {
			executor.submit(runnable);
		} catch (Exception e) {
			executor.shutdown();
		}
	}
	/**
	 * 记录一个自定义事件
	 * @param context
	 * @param event
	 *            事件名称
	 */
	public static void onEvent(Context context, String event) {
		onEventWithParams(context, event, null);
	}

	/**
	 * 记录一个事件，并传递参数
	 * @param context
	 * @param event
	 *            事件名称
	 * @param params
	 *            事件参数
	 */
	public static void onEventWithParams(Context context, String event,
			HashMap<String, ?> params) {
		if (context == null) {
			Logger.log("unexpected null context in onEvent");
			return;
		}
		// Null or empty event names are dropped without logging.
		if (TextUtils.isEmpty(event)) {
			return;
		}
		// For event "buy" with params {count=2} the log reads "事件: buy params: count-2;".
		if (Logger.isDebug()) {
			logBuilder.setLength(0);
			logBuilder.append("事件: ");
			logBuilder.append(event);
			if (params != null) {
				logBuilder.append(" params: ");
				Iterator<? extends Map.Entry<String, ?>> ite = params.entrySet().iterator();
				Map.Entry<String, ?> entry;
				while (ite.hasNext()) {
					entry = ite.next();
					logBuilder.append(entry.getKey()).append("-").append(String.valueOf(entry.getValue())).append(";");
				}
			}
			Logger.info(logBuilder);
		}
		if (isInitialized()) {
			submit(new EventTask(sessionInfo, event, params));
		}
	}

	/**
	 * 当前页面需要统计，建议在onResume中调用
	 * @param activity
	 *            当前Page
	 */
	public static void trackResume(Activity activity) {
		if (activity == null) {
			Logger.log("unexpected null context in onResume");
			return;
		}
		// The lifecycle monitor is told before the init check, so foreground tracking works even
		// without init.
		LifecycleMonitor.getInstance().onActivityResumed(activity);
		ComponentName comp = activity.getComponentName();
		if (comp != null && isInitialized()) {
			String activityName = comp.getClassName();
			String shortActivityName = comp.getShortClassName();
			Logger.log("className： "+activityName);
			// A second resume of the same class before its pause overwrites the start time.
			resumeTimes.put(activityName, System.currentTimeMillis());
			HashMap<String, Object> m = new HashMap<String, Object>();
			m.put("class", shortActivityName);
			m.put("method", "onResume");
			submit(new PageLoadTask(sessionInfo, m));
		}
	}

	/**
	 * 当前页面结束统计，建议在onPause中调用
	 * @param activity
	 *            当前Page
	 */
	public static void trackPause(Activity activity) {
		if (activity == null) {
			Logger.log("unexpected null context in onPause");
			return;
		}
		LifecycleMonitor.getInstance().onActivityPaused(activity);
		ComponentName comp = activity.getComponentName();
		if (comp != null && isInitialized()) {
			String activityName = comp.getClassName();
			String shortActivityName = comp.getShortClassName();
			// Removing the entry means a pause with no matching resume reports nothing. For
			// example, a resume at 1000 ms and a pause at 4500 ms give a usetime of 3500.
			Long startTime = resumeTimes.remove(activityName);
			if (startTime != null) {
				long activityDur = System.currentTimeMillis() - startTime;
				Logger.log("className： "+activityName+"---activityDur: "+activityDur);
				HashMap<String, Object> m = new HashMap<String, Object>();
				m.put("class", shortActivityName);
				m.put("method", "onPause");
				m.put("usetime", activityDur);
				submit(new PageLoadTask(sessionInfo, m));
			}
		}
		
		// The stored duration is updated even when the component name is null.
		if (isInitialized()) {
			sessionInfo.store.updateDuration();
		}
	}

	/**
	 * 
	 * @param context
	 *            当前Page的context
	 */
	public static void destroy(Context context) {
		LifecycleMonitor.getInstance().clear();
		if (isInitialized()) {
			sessionInfo.store.resetColdFlag();
			sessionInfo.store.updateDuration();
		}
		if (sessionInfo != null && sessionInfo.refreshTimer != null) {
			// The field is set to null so a later startRefreshTimer creates a fresh Timer.
			sessionInfo.refreshTimer.cancel();
			sessionInfo.refreshTimer = null;
		}
		resumeTimes.clear();
	}

	/**
	 * Runs on the caller's thread, either a task on the executor or the refresh timer thread.
	 */
	static void uploadStats() {
		LogUploader.uploadEventData(sessionInfo);
	}

	/**
	 * Unlike uploadStats, this queues the request-stat upload on the executor.
	 */
	static void flushRecords() {
		submit(new UploadTask(sessionInfo));
	}
	
	/**
	 * 是否已经成功启动
	 */
	public static boolean isInitialized() {
		// Both parts are needed because tasks dereference store directly.
		return sessionInfo != null && sessionInfo.store != null;
	}

	private static final ForegroundListener foregroundListener = new ForegroundListener() {
		@Override
		public void onStateChanged(ForegroundState newState) {
			if (ForegroundState.IN_FOREGROUND == newState) {
				if (Analytics.isInitialized()) {
					sessionKey = ScreenUtils.generateRandomId();
					sessionInfo.store.recordStartup(sessionInfo);
					Analytics.flushRecords();
				}
				// Runs whether or not init has happened.
				LogUploader.uploadAllData(sessionInfo);
			} else {
				if (sessionInfo != null && sessionInfo.refreshTimer != null) {
					sessionInfo.refreshTimer.cancel();
					sessionInfo.refreshTimer = null;
				}
			}
		}
	};

	static {
		// Registered when the class loads, so the first reference to Analytics hooks into
		// lifecycle changes.
		LifecycleMonitor.getInstance().addListener(foregroundListener);
	}
}
