/*
 * Reads and writes the current user's profile data in the "dratetia_userinfo" preferences file,
 * using ClInfoConfig.appContext whenever a null Context is passed. getUserInfo builds a
 * ClInfoUserInfo from AccountHelper values plus cached profile fields from that file, filling
 * defaults for anything never stored. putString and getString give generic access to the same
 * file, so a value written with putString is seen by getUserInfo when its key matches one it
 * reads.
 */
package com.dratetia.libraries.clinfo.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.RestrictTo;

import com.dratetia.libraries.clinfo.ClInfoConfig;
import com.dratetia.libraries.clinfo.model.base.ClInfoUserInfo;

import account.AccountHelper;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class UserInfoPrefs {

    /**
     * The blocked flag is read with getInt, so it must be stored as an int under this key; a
     * string stored here would make getInt throw ClassCastException.
     */
    private static String blockedKey = "prefs_is_blocked";

    public static String getString(Context context, String key) {
        context = resolveContext(context);
        SharedPreferences prefs = context.getSharedPreferences("dratetia_userinfo", Context.MODE_PRIVATE);
        // Returns null, not an empty string, when the key is absent.
        return prefs.getString(key, /* defValue = */ null);
    }

    public static String getUserId(Context context) {
        context = resolveContext(context);
        SharedPreferences prefs = context.getSharedPreferences("dratetia_userinfo", Context.MODE_PRIVATE);
        return prefs.getString("user_id", null);
    }

    public static ClInfoUserInfo getUserInfo(Context context) {
        ClInfoUserInfo userInfo = new ClInfoUserInfo();
        SharedPreferences preferences = resolveContext(context).getSharedPreferences("dratetia_userinfo", Context.MODE_PRIVATE);
        // uid, nick and avatar come from AccountHelper. All other fields are read from
        // "dratetia_userinfo".
        userInfo.uid             = AccountHelper.getUid(context);
        userInfo.nick            = AccountHelper.getNickname(context);
        // Missing fields get the defaults shown: "0" for counts and vip, 0 for level and auth, and
        // an empty string for the rest.
        userInfo.type            = preferences.getString("type", "");
        userInfo.posts           = preferences.getString("posts", "0");
        userInfo.avatar          = AccountHelper.getAvatar(context);
        userInfo.admires         = preferences.getString("admires", "0");
        userInfo.level           = preferences.getInt("level", 0);
        userInfo.admin_type      = preferences.getString("admin_type", "");
        userInfo.small_logo      = preferences.getString("small_logo", "");
        userInfo.sign            = preferences.getString("prefs_sign", "");
        userInfo.auth            = preferences.getInt("prefs_auth", 0);
        userInfo.sex             = preferences.getString("sex", "");
        userInfo.vip             = preferences.getString("vip", "0");

        return userInfo;
    }

    public static boolean isBlocked(Context context) {
        context = resolveContext(context);
        SharedPreferences prefs = context.getSharedPreferences("dratetia_userinfo", Context.MODE_PRIVATE);
        // Only a stored 1 means blocked; a missing key or any other number reads as not blocked.
        return prefs.getInt(blockedKey, 0) == 1;
    }

    public static void putString(Context context, String key, String value) {
        context = resolveContext(context);
        SharedPreferences.Editor editor = context.getSharedPreferences("dratetia_userinfo", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    private static Context resolveContext(Context context) {
        return context == null ? ClInfoConfig.appContext : context;
    }


}
