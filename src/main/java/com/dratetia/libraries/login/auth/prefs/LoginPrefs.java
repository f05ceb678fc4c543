/*
 * Stores login status in one private SharedPreferences file, "login_common_status", through static
 * helpers that open that file again on every call. Each writer uses apply(), so a change is
 * visible in memory at once and reaches disk later; a read right after a write in the same process
 * sees the new value. Callers choose the keys for the long values, while the pre-phone flag and
 * the login type use fixed keys.
 */
package com.dratetia.libraries.login.auth.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public class LoginPrefs {
    /**
     * read long from sharedPreferences
     *
     * @param key          key
     * @param defaultValue 默认值
     * @return value
     */
    public static long readLong(Context context, String key, long defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("login_common_status", Context.MODE_PRIVATE);
        // A key that was never written returns defaultValue; a key written with another type makes
        // getLong throw ClassCastException.
        return sharedPreferences.getLong(key, defaultValue);
    }

    /**
     * write long into sharedPreferences
     *
     * @param key   key
     * @param value value
     */
    public static void writeLong(Context context, String key, long value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("login_common_status", Context.MODE_PRIVATE);
        sharedPreferences.edit().putLong(key, value).apply();
    }

    /**
     * 保存 pre phone 标记
     */
    public static void setPrePhone(Context context, boolean preAuthFail) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("login_common_status", Context.MODE_PRIVATE);
        // The boolean is stored unchanged, so isPrePhone returns exactly the value last passed
        // here, or false if none was.
        sharedPreferences.edit().putBoolean("login_pref_pre_phone", preAuthFail).apply();
    }

    /**
     * 读取 pre phone 标记
     *
     * @return 标记值，默认 false
     */
    public static boolean isPrePhone(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("login_common_status", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("login_pref_pre_phone", false);
    }

    /**
     * 获取保存的登录方式
     *
     * @return login type
     */
    @NonNull
    public static String getLoginType(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("login_common_status", Context.MODE_PRIVATE);
        // Returns "-1" when nothing is saved, which keeps the @NonNull promise; passing null to
        // setLoginType removes the key, so later reads also give "-1".
        return sharedPreferences.getString("pref_login_type", "-1");
    }

    /**
     * 设置登录方式
     */
    public static void setLoginType(Context context, String loginType) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("login_common_status", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("pref_login_type", loginType).apply();
    }
}
