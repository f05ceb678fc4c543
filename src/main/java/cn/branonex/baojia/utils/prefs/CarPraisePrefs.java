/*
 * Keeps one draft text per car type in a private SharedPreferences file by appending the car type
 * to a fixed key prefix, so each car type's content is saved and restored on its own. A null app
 * Context makes saving a no-op and reading return an empty string.
 */
package cn.branonex.baojia.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.branonex.baojia.AppConfig;

/**
 * 车辆评论
 *
 *  SharedPreferences管理类
 */

public class CarPraisePrefs {
    private static String prefsName = "bj_pref_car_praise";

    public static void saveSendContent(String carType, String content) {
        Context appContext = getAppContext();
        if (appContext == null) {
            return;
        }
        SharedPreferences.Editor e = appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        // The key is the prefix plus carType; for example, carType "123" is stored under
        // "car_praise_send_content123".
        e.putString("car_praise_send_content" + carType, content);
        e.apply();
    }

    public static String getSendContent(String carType) {
        Context appContext = getAppContext();
        if (appContext == null) {
            return "";
        }
        // An empty or null carType returns "" without touching the preferences.
        if (TextUtils.isEmpty(carType)) {
            return "";
        }
        SharedPreferences preferences = appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return preferences.getString("car_praise_send_content" + carType, "");
    }

    private static Context getAppContext() {
        return AppConfig.getCourier().getAppContext();
    }

}
