/*
 * Keeps the last successful AMap location in SecurePreferences and republishes it. saveLocation
 * writes each field, then sends a LocationInfo to the LiveData from getLiveLocation, to a second
 * private LiveData and to EventBus as a LocationHolder. The getters each read one stored field
 * with their own default. On its first call getLiveLocation seeds its LiveData from storage,
 * taking a non-empty stored city code as proof that a location was saved. The preferences object
 * is built once and shared, falling back to LocationManager2's application context when no context
 * is given.
 */
package com.dratetia.support.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.DPoint;
import com.dratetia.support.clutils.preference.SecurePreferences;

import org.greenrobot.eventbus.EventBus;

/**
 * 地址位置本地缓存
 */
public class LocationCache {

    /**
     * Built once by getPrefs and shared by every read and write below.
     */
    private static SecurePreferences prefs;

    public static void saveLocation(Context context, AMapLocation aMapLocation) {
        if (aMapLocation == null) {
            return;
        }

        // The stored update time is the moment of saving in milliseconds since the epoch, not the
        // time AMap took the fix.
        long updateTime = System.currentTimeMillis();
        String country = aMapLocation.getCountry();
        String province = aMapLocation.getProvince();
        String city = aMapLocation.getCity();
        String cityCode = aMapLocation.getCityCode();
        String district = aMapLocation.getDistrict();
        String adcode = aMapLocation.getAdCode();
        String address = aMapLocation.getAddress();
        String street = aMapLocation.getStreet();
        String poiName = aMapLocation.getPoiName();
        // Coordinates are stored as text, e.g. 31.23 becomes "31.23"; getLatitudeValue,
        // getLongitudeValue and getPoint parse them back.
        String lat = String.valueOf(aMapLocation.getLatitude());
        String lng = String.valueOf(aMapLocation.getLongitude());

        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putLong("pre_location_update_time", updateTime);
        edit.putString("pre_location_country", country);
        edit.putString("pre_location_province", province);
        edit.putString("pre_location_city", city);
        edit.putString("pre_location_city_code", cityCode);
        edit.putString("pre_location_district", district);
        edit.putString("pre_location_adcode", adcode);
        edit.putString("pre_location_address", address);
        edit.putString("pre_location_street", street);
        edit.putString("pre_location_poiname", poiName);
        edit.putString("pre_location_lat", lat);
        edit.putString("pre_location_lng", lng);

        edit.apply();

        // Built from the same values and update time that were just written, so it matches what
        // getLiveLocation would rebuild from storage.
        LocationInfo info = new LocationInfo(updateTime, country, province, city, cityCode, district, adcode, address,
                street, poiName, lat, lng);

        ((MutableLiveData<LocationInfo>) getLiveLocation(context)).setValue(info);
        // MutableLiveData.setValue throws off the main thread, so saveLocation must run there. The
        // cast above also creates and seeds cachedLiveLocation if this is its first use, before
        // the new value replaces the seed.
        locationLiveData.setValue(info);
        // EventBus subscribers are told only after both LiveData objects hold the new value.
        EventBus.getDefault().post(new LocationHolder(info));
    }

    public static String getAddress(Context context) {
        return getPrefs(context).getString("pre_location_address", "");
    }

    /**
     * Returns null when nothing is saved, as the country, district, province, street and POI name
     * getters also do. The address, city code, adcode and coordinate getters return "" instead.
     */
    @Nullable
    public static String getCity(Context context) {
        return getPrefs(context).getString("pre_location_city", null);
    }

    public static String getCityCode(Context context) {
        return getPrefs(context).getString("pre_location_city_code", "");
    }

    public static String getCountry(Context context) {
        return getPrefs(context).getString("pre_location_country", null);
    }

    public static String getDistrict(Context context) {
        return getPrefs(context).getString("pre_location_district", null);
    }

    public static String getLatitude(Context context) {
        return getPrefs(context).getString("pre_location_lat", "");
    }

    /**
     * Returns 0 when no latitude is stored or the text does not parse, e.g. "31.23" gives 31.23
     * and "" gives 0.
     */
    public static double getLatitudeValue(Context context) {
        String lat = getLatitude(context);
        if (TextUtils.isEmpty(lat)) {
            return 0;
        }
        try {
            return Double.parseDouble(lat);
        } catch (Throwable throwable) {
            return 0;
        }
    }

    /**
     * Created lazily under lock by getLiveLocation, then returned to every caller.
     */
    private static MutableLiveData<LocationInfo> cachedLiveLocation;
    private final static MutableLiveData<LocationInfo> locationLiveData = new MutableLiveData<>();
    private final static MutableLiveData<AMapLocation> aMapLocationLiveData = new MutableLiveData<>();


    /**
     * Guards only the one-time setup in getLiveLocation; getPrefs locks on LocationCache.class
     * instead.
     */
    private final static Object lock = new Object();


    @NonNull
    public static LiveData<LocationInfo> getLiveLocation(Context context) {

        if (cachedLiveLocation == null) {
            synchronized (lock) {
                if (cachedLiveLocation == null) {
                    cachedLiveLocation = new MutableLiveData<>();

                    LocationInfo value = null;
                    // An empty city code, the default "", means nothing was saved, so the LiveData
                    // is seeded with null rather than with a LocationInfo built from defaults.
                    if (!TextUtils.isEmpty(getCityCode(context))) {
                        value = new LocationInfo(getUpdateTime(context) ,
                                getCountry(context), getProvinceName(context),
                                getCity(context),  getCityCode(context),  getDistrict(context),
                                getAdCode(context),  getAddress(context),  getStreet(context),
                                getPoiName(context),  getLatitude(context),  getLongitude(context));
                    }

                    // setValue is allowed only on the main thread; from any other thread postValue
                    // queues the seed, so observers receive it later.
                    if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                        cachedLiveLocation.setValue(value);
                    } else {
                        cachedLiveLocation.postValue(value);
                    }
                }
            }
        }

        return cachedLiveLocation;
    }

    /**
     * A null context returns 0 here without reaching getPrefs. A missing saved time also returns
     * 0.
     */
    public static long getUpdateTime(Context context) {
        if (context == null) {
            return 0;
        }
        return getLong2(context, "pre_location_update_time", 0);
    }

    public static String getLongitude(Context context) {
        return getPrefs(context).getString("pre_location_lng", "");
    }

    /**
     * Same rules as getLatitudeValue, applied to the stored longitude.
     */
    public static double getLongitudeValue(Context context) {
        String lng = getLongitude(context);
        if (TextUtils.isEmpty(lng)) {
            return 0;
        }
        try {
            return Double.parseDouble(lng);
        } catch (Throwable throwable) {
            return 0;
        }
    }

    /**
     * Missing coordinates default to "0", so with no saved location this gives (0, 0), which
     * distanceTo reports as -1. Unlike getLatitudeValue, a parse failure is not caught here, and
     * NumberFormatException reaches the caller.
     */
    public static DPoint getPoint(Context context) {
        SharedPreferences prefs = getPrefs(context);
        String lat = prefs.getString("pre_location_lat", "0");
        String lng = prefs.getString("pre_location_lng", "0");
        return new DPoint(Double.parseDouble(lat), Double.parseDouble(lng));
    }

    public static String getPoiName(Context context) {
        return getPrefs(context).getString("pre_location_poiname", null);
    }

    /**
     * The context matters only on the first call, which creates the shared instance; later calls
     * ignore it. If that context is null, LocationManager2's application context is used, and that
     * is null until LocationManager2.getInstance has run.
     */
    public static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            synchronized (LocationCache.class) {
                if (context == null) {
                    context = LocationManager2.getAppContext();
                }
                if (prefs == null) {
                    prefs = new SecurePreferences(context, "cl_location_secure_pref", "YOUR_SECURE_PREF_KEY");
                }
            }
        }
        return prefs;
    }

    /**
     * 请使用 {@link #getProvinceName(Context)}
     */
    @Deprecated
    public static String getProvince(Context context) {
        // Reads the same key as getProvinceName, so both return the same value.
        return getPrefs(context).getString("pre_location_province", null);
    }

    @Nullable
    public static String getProvinceName(Context context) {
        return getPrefs(context).getString("pre_location_province", null);
    }

    public static String getStreet(Context context) {
        return getPrefs(context).getString("pre_location_street", null);
    }

    public static String getAdCode(Context context) {
        return getPrefs(context).getString("pre_location_adcode", "");
    }

    /**
     * Reads any key in the location store with the caller's default, e.g. "pre_location_street"
     * with "" as the fallback.
     */
    public static String getString2(Context context, String key, String _default) {
        return getPrefs(context).getString(key, _default);
    }

    private static long getLong2(Context context, String key, long _default) {
        return getPrefs(context).getLong(key, _default);
    }

}
