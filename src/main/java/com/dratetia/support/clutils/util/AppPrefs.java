/*
 * Package-private store for a few app settings: the "msa_support" flag, the user agent, the oaid,
 * vaid and aaid ids, and the last seen version code. Every getter and setter goes through
 * getPrefs, which builds a single SecurePreferences on first use and reuses it afterwards. Most
 * setters write with apply(), which returns at once. saveUserAgent uses commit() and returns
 * whether the write succeeded.
 */
package com.dratetia.support.clutils.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dratetia.support.clutils.preference.SecurePreferences;

/**
 * Package-private settings backed by one SecurePreferences, created on first use.
 */
final class AppPrefs {

    private static String prefsName = "clutils_pref";
    private static String prefsKey = "YOUR_PREFS_KEY";
    /**
     * Shared by all methods. It is built by the first getPrefs call, and the Context passed to
     * later calls is ignored.
     */
    private static SecurePreferences store;

    private static String userAgentKey = "common_ua";

    static void setMsaSupport(Context context, boolean isSupported) {
        getPrefs(context).edit().putBoolean("msa_support", isSupported).apply();
    }

    static boolean isMsaSupported(Context context) {
        return getPrefs(context).getBoolean("msa_support", false);
    }

    /**
     * Returns false without writing when the context is null or the value is null or empty.
     * Otherwise it returns commit()'s result.
     */
    static boolean saveUserAgent(Context context, @Nullable String value) {
        if (context == null || TextUtils.isEmpty(value)) {
            return false;
        }
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(userAgentKey, value);
        return editor.commit();
    }

    static void setVaid(Context context, String vaid) {
        getPrefs(context).edit().putString("vaid", vaid).apply();
    }

    /**
     * Returns "" for a null context and also when no user agent has been saved. Unlike the other
     * accessors, it checks for a null context.
     */
    static String getUserAgent(Context context) {
        if (context == null) {
            return "";
        }
        return getPrefs(context).getString(userAgentKey, "");
    }

    static void setOaid(Context context, String oaid) {
        getPrefs(context).edit().putString("oaid", oaid).apply();
    }

    /**
     * 0 means no version code has been stored yet.
     */
    static int getLastVersionCode(Context context) {
        return getPrefs(context).getInt("last_version_code", 0);
    }

    /**
     * Lazy creation with no locking. The name and key fields are read only here, at construction.
     */
    private static SharedPreferences getPrefs(Context context) {
        if (store == null) {
            store = new SecurePreferences(context, prefsName, prefsKey);
        }
        return store;
    }

    static void setLastVersionCode(Context context, int versionCode) {
        getPrefs(context).edit().putInt("last_version_code", versionCode).apply();
    }

    static String getOaid(Context context) {
        return getPrefs(context).getString("oaid", "");
    }


    static void setAaid(Context context, String aaid) {
        getPrefs(context).edit().putString("aaid", aaid).apply();
    }
}
