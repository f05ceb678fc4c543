/*
 * Persists a list of TitledDateEntry as one Gson JSON string under a single key, decodes it back
 * into a list on read, and removes the key to clear it. Each call fetches the app Context from
 * AppConfig's courier; with no Context, writes are skipped and the read returns null.
 */
package cn.branonex.baojia.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.branonex.baojia.AppConfig;
import cn.branonex.baojia.model.TitledDateEntry;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 历史浏览记录
 */

public class CarTypeHistoryPrefs {
    private static String prefsName = "bj_pref_car_type_history";

    /**
     * 保存到本地
     */
    public static void saveCarTypeHistory(List<TitledDateEntry> history) {
        Context appContext = getAppContext();
        if (appContext == null) {
            return;
        }
        // The whole list is serialised and replaces the stored string, so a save keeps only what
        // this list holds.
        String json = new Gson().toJson(history);
        SharedPreferences.Editor e = appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        e.putString("car_type_history", json);
        e.apply();
    }

    private static Context getAppContext() {
        return AppConfig.getCourier().getAppContext();
    }

    /**
     * 获取数据
     */
    public static List<TitledDateEntry> getCarTypeHistory() {
        Context appContext = getAppContext();
        if (appContext == null) {
            return null;
        }
        SharedPreferences preferences = appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // A missing or empty string yields null rather than an empty list, so callers must check
        // for null.
        String json = preferences.getString("car_type_history", null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // The anonymous TypeToken subclass carries the generic List<TitledDateEntry> type, which a
        // class literal cannot express, so Gson builds TitledDateEntry elements.
        return new Gson().fromJson(json, new TypeToken<List<TitledDateEntry>>() {
        }.getType());
    }

    /**
     * 清空
     */
    public static void clearCarTypeHistory() {
        Context appContext = getAppContext();
        if (appContext == null) {
            return;
        }
        SharedPreferences.Editor e = appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        // Putting null for a key in a SharedPreferences editor removes that key, so the next
        // getCarTypeHistory returns null.
        e.putString("car_type_history", null);
        e.apply();
    }

}
