/*
 * Stores and reads one car type id string in a private SharedPreferences file. Each call fetches
 * the app Context from AppConfig's courier, and when that Context is null the setter skips the
 * write while the getter returns an empty string.
 */
package cn.branonex.baojia.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import cn.branonex.baojia.AppConfig;

/**
 * 傻瓜式问价
 *
 *  SharedPreferences管理类
 */

public class AskPricePrefs {
    private static String prefsName = "bj_pref_ask_price";

    public static void setCarTypeId(String carTypeId) {
        Context appContext = getAppContext();
        if (appContext == null) {
            return;
        }
        SharedPreferences.Editor e = appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        e.putString("easy_ask_price_cartype_id", carTypeId);
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // getCarTypeId call right after already sees the new value.
        e.apply();
    }

    private static Context getAppContext() {
        return AppConfig.getCourier().getAppContext();
    }

    public static String getCarTypeId() {
        Context appContext = getAppContext();
        if (appContext == null) {
            return "";
        }
        SharedPreferences preferences = appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return preferences.getString("easy_ask_price_cartype_id", "");
    }
}
