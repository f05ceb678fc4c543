/*
 * Runs one AMap location session at a time, gives the first usable fix to every registered
 * callback, then shuts the client down. startLocation creates a client that reports every 2
 * seconds. The inner listener saves a good fix through LocationCache, notifies the callbacks and
 * stops; after the fifth failed report it notifies failure and stops. Callbacks are one-shot,
 * because each notification clears the list, so callers must register again before the next
 * session. The public state field follows the session through the STATE_ constants.
 */
package com.dratetia.support.location;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址位置获取
 */
public class LocationManager2 {

    /**
     * These are the values of state: CLOSE before any session, LOCATING while a client runs,
     * SUCCESS after a usable fix, FAILURE after callbacks were told of failure, and STOPPED when a
     * session is stopped while still locating.
     */
    public static final int STATE_CLOSE = 0;
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_LOCATING = 2;
    public static final int STATE_FAILURE = 3;
    public static final int STATE_STOPPED = 4;

    /**
     * Shared instance; LocationCache also reads its application context through getAppContext.
     */
    private static LocationManager2 instance;
    private static final Object lock = new Object();

    private Context appContext;

    private AMapLocationClient client;
    private LocationListenerImpl listener;

    /**
     * Counts the reports in the current session. Since a success ends the session, every counted
     * report before it was a failure. stopLocation resets the count to 0.
     */
    private int failCount;

    private List<LocationCallback> callbacks = new ArrayList<>();

    public interface LocationCallback {
        void onLocation(AMapLocation location);

        void onFailure();
    }

    private LocationManager2(Context context) {
        // Holds the application context, so the singleton keeps no Activity or other short-lived
        // context alive.
        appContext = context.getApplicationContext();
        listener = new LocationListenerImpl();
    }

    protected static Context getAppContext() {

        return instance != null ? instance.appContext : null;
    }

    private class LocationListenerImpl implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation location) {
            // 当失败达到5次时，通知回调
            failCount++;

            // 错误码 0 表示定位成功
            if (location == null || location.getErrorCode() != 0) {
                // failCount is raised before this check, so the fifth failed report in a session,
                // with failCount at 5, notifies failure and stops the client.
                if (failCount >= 5) {
                    notifyFailure();
                    stopLocation();
                }
                return;
            }

            lastLocation = location;
            // Set before notifyLocation, which can still change it to FAILURE if the fix has a
            // zero coordinate or no city and no district.
            state = STATE_SUCCESS;

            // 定位成功时缓存位置
            LocationCache.saveLocation(appContext, location);

            // 通知回调
            notifyLocation(location);
            // 关闭定位服务
            stopLocation();
        }
    }


    /**
     * 定位失败时，通过接口通知回调监听器
     */
    private void notifyFailure() {
        // The callbacks run while the lock is held. A callback added from inside one of them is
        // also called in this loop, because size() is read on each pass, and is then cleared with
        // the rest.
        synchronized (LocationManager2.lock) {
            state = STATE_FAILURE;
            for (int i = 0; i < callbacks.size(); i++) {
                callbacks.get(i).onFailure();
            }
            callbacks.clear();
        }
    }

    /**
     * 通过接口通知回调监听器
     */
    private void notifyLocation(AMapLocation location) {
        // A fix is unusable when either coordinate is exactly 0 or both city and district are
        // empty. LocationCache has already stored such a fix, but the callbacks get onFailure
        // instead.
        synchronized (lock) {
            if (location == null
                    || location.getLatitude() == 0
                    || location.getLongitude() == 0
                    || (TextUtils.isEmpty(location.getCity()) && TextUtils.isEmpty(location.getDistrict()))) {
                notifyFailure();
                return;
            }
            if (callbacks != null) {
                for (int i = 0; i < callbacks.size(); i++) {
                    callbacks.get(i).onLocation(location);
                }
                callbacks.clear();
            }
        }
    }

    /**
     * Ends the current session. It releases the client, resets failCount, and changes LOCATING to
     * STOPPED while leaving SUCCESS or FAILURE unchanged, so startLocation can begin again
     * afterwards.
     */
    private void stopLocation() {
        synchronized (lock) {
            if (state == STATE_LOCATING) {
                state = STATE_STOPPED;
            }

            failCount = 0;
            if (client != null) {
                try {
                    client.unRegisterLocationListener(listener);
                    client.onDestroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Cleared even if teardown threw, so the next startLocation creates a fresh client.
            client = null;
        }
    }

    public int state = STATE_CLOSE;


    /**
     * 上层可通过此方法获取位置管理器的实例
     */
    public static LocationManager2 getInstance(Context context) {
        // Only the first caller's context is used; later calls return the same instance whatever
        // context they pass.
        if (instance == null) {
            instance = new LocationManager2(context);
        }
        return instance;
    }

    private AMapLocation lastLocation;


    /**
     * 开启定位服务
     */
    public void startLocation() {
        synchronized (lock) {
            // A second start while LOCATING is ignored, so only one client runs at a time. From
            // any other state, a new client is created and replaces the field.
            if (state == STATE_LOCATING) {
                return;
            }
            state = STATE_LOCATING;
            client = new AMapLocationClient(appContext);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // Continuous mode at 2000 ms: reports keep arriving until the listener stops the
            // session on success or on the fifth failure.
            option.setOnceLocation(false);
            option.setInterval(2000);
            client.setLocationListener(listener);
            client.setLocationOption(option);
            client.startLocation();
        }
    }

    /**
     * 添加位置定位回调
     */
    public void addCallback(LocationCallback callback) {
        synchronized (lock) {
            // Null and duplicates (by equals) are ignored, so a callback registered twice is still
            // called once.
            if (callback != null && !callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }
    }

    /**
     * 删除位置定位回调
     */
    public void removeCallback(LocationCallback callback) {
        synchronized (lock) {
            if (callback != null && callbacks.contains(callback)) {
                callbacks.remove(callback);
            }
        }
    }

    /**
     * 根据输入坐标，计算直线距离
     *
     * @param fromPoint 起点坐标
     * @param toPoint   终点坐标
     * @return 长度
     */
    public float calculateDistance(DPoint fromPoint, DPoint toPoint) {
        return CoordinateConverter.calculateLineDistance(fromPoint, toPoint);
    }

    /**
     * 计算当前坐标点与给定坐标点的距离
     *
     * @param desDistance 目的地坐标
     * @return 当前坐标点与给定坐标点的距离
     */
    public float distanceTo(DPoint desDistance) {
        // Measures from the last cached location, not a fresh fix. -1 means no location is cached,
        // e.g. nothing saved gives (0, 0).
        DPoint fromPoint = LocationCache.getPoint(appContext);
        if (fromPoint.getLatitude() == 0 || fromPoint.getLongitude() == 0) {
            return -1;
        }
        return calculateDistance(fromPoint, desDistance);
    }

    /**
     * 计算当前坐标点与给定坐标点的距离
     *
     * @param lat 给定纬度
     * @param lng 给定经度
     * @return 当前坐标点与给定坐标点的距离
     */
    public double distanceFromCoords(String lat, String lng) {
        // Returns -1 for empty or unparsable text, e.g. ("abc", "120.1"), and passes on
        // distanceTo's -1 when no location is cached. The float distance is widened to double.
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
            return -1;
        }
        float distance = 0;
        try {
            Double latDouble = Double.valueOf(lat);
            Double lngDouble = Double.valueOf(lng);
            distance = distanceTo(new DPoint(latDouble, lngDouble));
        } catch (Exception e) {
            return -1;
        }
        return distance;
    }

    /**
     * 重置位置管理器
     */
    public void reset() {
        // Drops pending callbacks without notifying them, then stops any running session.
        callbacks.clear();
        stopLocation();
    }
}
