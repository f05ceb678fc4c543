/*
 * Persists three integer indices for ad selection in the private "clinfo_pref_ad" preferences
 * file, each under its own key with a matching getter and setter. Every method takes its Context
 * from ClInfoConfig.appContext instead of a parameter, so that field has to be set before any
 * call. Getters return 0 when the key was never written.
 */
package com.dratetia.libraries.clinfo.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.RestrictTo;

import com.dratetia.libraries.clinfo.ClInfoConfig;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AdPrefs {

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so
     * getAdIdIndex called right after already sees the new value.
     */
    public static void setAdIdIndex(int adIdIndex) {
        Context context = getAppContext();
        SharedPreferences.Editor editor = context.getSharedPreferences("clinfo_pref_ad", Context.MODE_PRIVATE).edit();
        editor.putInt("ad_id_index", adIdIndex);
        editor.apply();
    }

    public static int getAdIdIndex() {
        Context context = getAppContext();
        SharedPreferences prefs = context.getSharedPreferences("clinfo_pref_ad", Context.MODE_PRIVATE);
        return prefs.getInt("ad_id_index", /* defValue = */ 0);
    }

    public static int getAdAvatarIndex() {
        Context context = getAppContext();
        SharedPreferences prefs = context.getSharedPreferences("clinfo_pref_ad", Context.MODE_PRIVATE);
        return prefs.getInt("ad_avatar_index", /* defValue = */ 0);
    }

    public static int getAdNameIndex() {
        Context context = getAppContext();
        SharedPreferences prefs = context.getSharedPreferences("clinfo_pref_ad", Context.MODE_PRIVATE);
        return prefs.getInt("ad_name_index", /* defValue = */ 0);
    }

    public static void setAdAvatarIndex(int adAvatarIndex) {
        Context context = getAppContext();
        SharedPreferences.Editor editor = context.getSharedPreferences("clinfo_pref_ad", Context.MODE_PRIVATE).edit();
        editor.putInt("ad_avatar_index", adAvatarIndex);
        editor.apply();
    }

    public static void setAdNameIndex(int adNameIndex) {
        Context context = getAppContext();
        SharedPreferences.Editor editor = context.getSharedPreferences("clinfo_pref_ad", Context.MODE_PRIVATE).edit();
        editor.putInt("ad_name_index", adNameIndex);
        editor.apply();
    }

    /**
     * Single source of the Context for every method here; there is no other fallback.
     */
    private static Context getAppContext() {
        return ClInfoConfig.appContext;
    }
}
