/*
 * Keeps one update timestamp per typeid in the "dratetia_information_pre" preferences file; setter
 * and getter build the same hashed key, so they agree on where a typeid's time is kept.
 */
package com.dratetia.libraries.clinfo.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.dratetia.support.clutils.util.Digests.HashUtils;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class GroupFilterPrefs {

    /**
     * Null context or empty typeid makes this a no-op. The key holds HashUtils.md5(typeid), so
     * getUpdateTime must hash the same way to find it.
     */
    public static void setUpdateTime(Context context, String typeid, long time) {
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(typeid)) {
            return;
        }


        SharedPreferences sp = context.getSharedPreferences("dratetia_information_pre", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putLong("pref_group_filter_uptime_" + HashUtils.md5(typeid), time);
        edit.apply();
    }

    /**
     * Returns 0 for a null context, an empty typeid or a typeid never saved, so 0 means "no known
     * update time" in all three cases.
     */
    public static long getUpdateTime(Context context, String typeid) {
        if (context == null) {
            return 0L;
        }

        if (TextUtils.isEmpty(typeid)) {
            return 0L;
        }


        SharedPreferences preferences = context.getSharedPreferences("dratetia_information_pre", Context.MODE_PRIVATE);
        return preferences.getLong("pref_group_filter_uptime_" + HashUtils.md5(typeid), 0);
    }
}
