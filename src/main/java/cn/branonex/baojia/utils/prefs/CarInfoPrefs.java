/*
 * Writes one boolean show-status flag into its own private SharedPreferences file, taking the app
 * Context from AppConfig's courier and skipping the write when that Context is null.
 */
package cn.branonex.baojia.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import cn.branonex.baojia.AppConfig;

/**
 * 车型详情
 */

public class CarInfoPrefs {
    private static String prefsName = "bj_pref_car_info";

    public static void setLoanBtnShowStatus(boolean showStatus) {
        Context appContext = getAppContext();
        if (appContext == null) {
            return;
        }
        SharedPreferences.Editor e = appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        // Any reader of this flag must use this exact key string, spelling included.
        e.putBoolean("carinfo_loan_btn_show_statue", showStatus);
        e.apply();
    }

    private static Context getAppContext() {
        return AppConfig.getCourier().getAppContext();
    }
}
