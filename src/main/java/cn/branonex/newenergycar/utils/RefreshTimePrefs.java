/*
 * Stores two timestamps in the private setting_config_prefs SharedPreferences file: a server
 * update time and a local refresh time for car types. A null context falls back to the application
 * from AppInitializer.
 */
package cn.branonex.newenergycar.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.branonex.newenergycar.ad.AppInitializer;

/**
 * 缓存key
 */
public class RefreshTimePrefs {

    private static String PREF_NAME = "setting_config_prefs";

    private static String KEY_SERVER_UPDATE_TIME = "refresh_car_type_server_updatetime";

    private static String KEY_REFRESH_TIME = "refresh_car_type_time";

    public static long getServerUpdateTime(Context context) {

        SharedPreferences prefs = getPrefsContext(context).getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Returns 0 when no value has been saved.
        return prefs.getLong(KEY_SERVER_UPDATE_TIME, 0);
    }

    public static void setServerUpdateTime(Context context, Long time) {
        SharedPreferences prefs = getPrefsContext(context).getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        // putLong takes a primitive, so a null time throws NullPointerException on unboxing.
        edit.putLong(KEY_SERVER_UPDATE_TIME, time);
        edit.apply();
    }

    public static void setRefreshTime(Context context, Long time){
        SharedPreferences prefs = getPrefsContext(context).getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong(KEY_REFRESH_TIME, time);
        // commit writes synchronously, unlike the apply used for the server time.
        edit.commit();

    }


    private static Context getPrefsContext(Context context) {
        if (context == null) {
            return AppInitializer.getApplication();
        } else {
            return context;
        }
    }
}
