package cn.branonex.newenergycar.utils.location;

import android.content.Context;

/**
 * Reads and writes one value in the named preferences file.
 */
public class PrefsHelper {

    public static void putInt(String prefsName, Context context, String key, int value) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static int getInt(String prefsName, Context context, String key, int defValue) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(key, defValue);
    }
}
