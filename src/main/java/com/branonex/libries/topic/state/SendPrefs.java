/*
 * Static helpers that read and write send-screen settings in one private SharedPreferences file
 * named by prefsName. The settings are a default forum name and fid pair, an upload-city flag and
 * an at-user string. Each call reopens the file from the passed Context, so callers share state
 * only through that file. saveDefaultForum writes synchronously with commit and reports success;
 * saveAtUser and setUploadCity write asynchronously with apply.
 */
package com.branonex.libries.topic.state;

import android.content.Context;
import android.content.SharedPreferences;

public class SendPrefs {
    private static final String KEY_TOPIC_DEFAULT_FORUM_NAME = "send_topic_default_forum_name";
    private static final String KEY_TOPIC_DEFAULT_FORUM_FID = "send_topic_default_forum_fid";
    private static final String KEY_TOPIC_UPLOAD_CITY = "send_topic_upload_city";

    public static String prefsName = "send_common_status";

    /**
     * Used as a key inside the prefsName file, not as the name of a separate preferences file.
     */
    public static String userPrefsName = "prefs_at_user";

    public static boolean saveDefaultForum(Context context, String name, String fid) {
        context = ensureContext(context);

        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_TOPIC_DEFAULT_FORUM_NAME, name);
        editor.putString(KEY_TOPIC_DEFAULT_FORUM_FID, fid);

        // Both strings go in one edit so they are stored together; commit writes on the calling
        // thread and returns false if the write failed.
        return editor.commit();
    }

    public static String getDefaultForumFid(Context context) {
        context = ensureContext(context);

        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Null until saveDefaultForum has stored a fid.
        return sp.getString(KEY_TOPIC_DEFAULT_FORUM_FID, null);
    }

    public static String getDefaultForumName(Context context) {
        context = ensureContext(context);

        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Null until saveDefaultForum has stored a name.
        return sp.getString(KEY_TOPIC_DEFAULT_FORUM_NAME, null);
    }

    public static boolean getUploadCity(Context context) {
        context = ensureContext(context);

        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Defaults to true when never set, so uploading the city stays on until
        // setUploadCity(false) is called.
        return sp.getBoolean(KEY_TOPIC_UPLOAD_CITY, true);
    }

    public static void saveAtUser(Context context, String users) {
        context = ensureContext(context);

        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(userPrefsName, users);

        editor.apply();
    }

    public static String getAtUser(Context context) {
        context = ensureContext(context);

        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Returns an empty string rather than null when nothing was saved.
        return sp.getString(userPrefsName, "");
    }

    public static void setUploadCity(Context context, boolean upload) {
        context = ensureContext(context);

        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        sp.edit().putBoolean(KEY_TOPIC_UPLOAD_CITY, upload).apply();
    }

    /**
     * Returns its argument unchanged.
     */
    private static Context ensureContext(Context context) {
        return context;
    }
}
