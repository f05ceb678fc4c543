/*
 * Caches one banner response and one update time per page id in the "clforum_operation"
 * preferences file. The public save and get methods only build the key,
 * "clforum_operation_banner_" or "clforum_operation_banner_time_" followed by the page id, and
 * hand it to private helpers that do the read or write. Banners are stored as Gson JSON and read
 * back into InfoListResponse; times are plain longs. No method checks the Context for null, so
 * callers must pass a live one.
 */
package com.dratetia.libraries.clinfo.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.dratetia.libraries.clinfo.model.info.InfoListResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class OperationBannerPrefs {
    /**
     *  存储banner，banner以pageid为key值
     */
    public static void saveBanner(Context context, InfoListResponse bannerText, String pageId) {
        // The boolean result of putBanner is not passed back to the caller.
        putBanner(context, bannerText, "clforum_operation_banner_"+pageId);
    }

    /**
     *  存储banner更新时间,banner以pageid为key值
     */
    public static void saveBannerTime(Context context, long bannerTime, String pageId) {
        putLong(context, bannerTime, "clforum_operation_banner_time_"+pageId);
    }

    /**
     *  SharedPreference中存储long型的数据
     */
    private static boolean putLong(Context context, long value, String key) {
        SharedPreferences prefs = context.getSharedPreferences("clforum_operation", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong(key, value);
        return edit.commit();
    }

    /**
     *  SharedPreference中存储InfoListResponse类数据
     */
    private static boolean putBanner(Context context, InfoListResponse text, String key) {
        // A null banner writes nothing and leaves any earlier banner for that key in place.
        if (text == null) return false;
        SharedPreferences prefs = context.getSharedPreferences("clforum_operation", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        Gson gson = new Gson();
        edit.putString(key, gson.toJson(text));
        // commit() writes synchronously and returns whether the write succeeded, unlike the
        // apply() calls in the other prefs classes.
        return edit.commit();
    }

    /**
     *  SharedPreference中读取InfoListResponse类数据
     */
    private static InfoListResponse readBanner(Context context, @NonNull String key) {
        Gson gson = new Gson();
        SharedPreferences preferences = context.getSharedPreferences("clforum_operation", Context.MODE_PRIVATE);
        String json = preferences.getString(key, null);
        // Both a missing key and an empty string give null, so getBanner returns null when nothing
        // usable was saved.
        if (!TextUtils.isEmpty(json)){
            Type type = new TypeToken<InfoListResponse>() {}.getType();
            return gson.fromJson(json, type);
        }
        return null;
    }

    /**
     *  SharedPreference中读取long型数据
     */
    private static long readLong(Context context, @NonNull String key) {
        SharedPreferences preferences = context.getSharedPreferences("clforum_operation", Context.MODE_PRIVATE);
        // Defaults to 0 when no time was saved for the key.
        return preferences.getLong(key, 0);
    }

    /**
     *  获取banner，banner以pageid为key值
     */
    public static InfoListResponse getBanner(Context context, String pageId) {
        return readBanner(context, "clforum_operation_banner_"+pageId);
    }

    /**
     *  获取banner更新时间,banner以pageid为key值
     */
    public static long getBannerTime(Context context, String pageId) {
        return readLong(context,"clforum_operation_banner_time_"+pageId);
    }
}
