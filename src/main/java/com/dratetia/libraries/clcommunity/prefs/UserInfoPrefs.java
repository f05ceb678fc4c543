/*
 * Reads and updates the current user's cached profile in the dratetia_userinfo preferences,
 * falling back to the app context when given null. getUserInfo combines account data from
 * AccountHelper with the cached fields and parses two JSON strings into identity objects. The
 * following count is stored as a decimal string; incrementFollowing and decrementFollowing parse
 * it, change it by one, write it back and set the changed flag, each through an asynchronous
 * apply.
 */
package com.dratetia.libraries.clcommunity.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.dratetia.libraries.clcommunity.CommunityState;
import com.dratetia.libraries.clcommunity.model.UserInfo;
import com.dratetia.support.cldata.GsonProvider;
import com.google.gson.reflect.TypeToken;
import account.AccountHelper;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Limits use to code within the same library, as checked by lint.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class UserInfoPrefs {
    private static String prefName = "dratetia_userinfo";
    /**
     * Private; only isBlocked reads it, treating a stored int of 1 as blocked.
     */
    private static String blockedKey = "prefs_is_blocked";
    /**
     * Holds a JSON object for UserInfo.UserIdentity, while labelKey holds a JSON array of the same
     * type.
     */
    public static String identityKey = "user_identity";
    public static String labelKey = "label_identity";
    /**
     * Stored as a string, not an int, so the count must be parsed before any arithmetic.
     */
    public static String followingKey = "prefs_following_total";
    /**
     * Both following updates set it to true; nothing in this class clears it.
     */
    public static String followingChangedKey = "prefs_following_total_changed";

    /**
     * Returns the raw string for any key in dratetia_userinfo, or null when the key is absent.
     */
    public static String getPref(Context ctx, String key) {
        SharedPreferences sp =
                contextOrDefault(ctx).getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return sp.getString(key, null);
    }

    /**
     * 取关以后的事
     */
    public static void decrementFollowing(Context context) {
        SharedPreferences sp = contextOrDefault(context).getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // A missing value counts as 0; parseInt throws NumberFormatException if the stored text is
        // not a number.
        int curCount = Integer.parseInt(sp.getString(followingKey, "0"));
        curCount--;
        // Clamp at zero: a stored 0 becomes -1 and is reset to 0, and the changed flag is still
        // set.
        if (curCount < 0) {
            curCount = 0;
        }
        editor.putString(followingKey, curCount + "");
        editor.putBoolean(followingChangedKey, true);
        editor.apply();
    }

    private static Context contextOrDefault(Context ctx) {
        return ctx == null ? CommunityState.Companion.getAppContext() : ctx;
    }

    /**
     * Passes the context through unchanged, without the null fallback used for the preferences.
     */
    public static String getUid(Context context) {
        return AccountHelper.getUid(context);
    }

    /**
     * Builds a new UserInfo on every call. uid, nick and avatar come from AccountHelper, which
     * gets ctx as passed, without the null fallback. The other fields come from dratetia_userinfo,
     * with "" or 0 as defaults.
     */
    public static UserInfo getUserInfo(Context ctx) {
        UserInfo userInfo = new UserInfo();
        SharedPreferences sp = contextOrDefault(ctx).getSharedPreferences(prefName, Context.MODE_PRIVATE);
        userInfo.uid = AccountHelper.getUid(ctx);
        userInfo.nick = AccountHelper.getNickname(ctx);
        userInfo.type = sp.getString("type", "");
        userInfo.avatar = AccountHelper.getAvatar(ctx);
        userInfo.level = sp.getInt("level", 0);
        userInfo.admin_type = sp.getString("admin_type", "");
        userInfo.small_logo = sp.getString("small_logo", "");
        userInfo.sign = sp.getString("prefs_sign", "");
        userInfo.auth = sp.getInt("prefs_auth", 0);
        userInfo.sex = sp.getString("sex", "");

        String userIdendity = sp.getString(identityKey, "");
        if (!TextUtils.isEmpty(userIdendity)) {
            try {
                Type t = new TypeToken<UserInfo.UserIdentity>() {
                }.getType();
                // Any failure, including malformed JSON, is caught and ignored, so a bad stored
                // value never stops the rest of the profile from loading.
                userInfo.userIdentity = GsonProvider.getGson().fromJson(userIdendity, t);
            } catch (Throwable e) {
            }
        }
        String label = sp.getString(labelKey, "");
        if (!TextUtils.isEmpty(label)) {
            try {
                // The anonymous TypeToken subclass keeps the List element type, which erasure
                // would otherwise lose.
                Type t = new TypeToken<List<UserInfo.UserIdentity>>() {
                }.getType();
                userInfo.label_identity = GsonProvider.getGson().fromJson(label, t);
            } catch (Throwable e) {

            }
        }
        return userInfo;
    }

    public static boolean isBigPlayer(Context context) {
        SharedPreferences sp = contextOrDefault(context).getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // Only exactly 1 counts: 0, 2 or a missing key all give false.
        int flag = sp.getInt("big_player", 0);
        return flag == 1;
    }

    public static boolean isBlocked(Context context) {
        SharedPreferences sp = contextOrDefault(context).getSharedPreferences(prefName, Context.MODE_PRIVATE);
        int flag = sp.getInt(blockedKey, 0);
        return flag == 1;
    }

    /**
     * 关注以后的事
     */
    public static void incrementFollowing(Context context) {
        SharedPreferences sp = contextOrDefault(context).getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        int curCount = Integer.parseInt(sp.getString(followingKey, "0"));
        // No upper bound here; at Integer.MAX_VALUE the increment wraps to Integer.MIN_VALUE.
        curCount++;
        editor.putString(followingKey, curCount + "");
        editor.putBoolean(followingChangedKey, true);
        editor.apply();
    }

}
