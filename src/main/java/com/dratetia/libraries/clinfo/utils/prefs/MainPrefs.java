/*
 * Holds two kinds of state in "dratetia_main_pre": a per-category timestamp under
 * "main_category_last_m_time_" plus the id, and a single flag for whether the flash guide should
 * show. Methods with a Context parameter fall back to ClInfoConfig.appContext when it is null; the
 * flag methods always use it.
 */
package com.dratetia.libraries.clinfo.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.RestrictTo;

import com.dratetia.libraries.clinfo.ClInfoConfig;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class MainPrefs {

    /**
     * The id is appended as is, so passing the same string here and to setCategoryLastMTime reads
     * the same key; ids never set return 0.
     */
    public static Long getCategoryLastMTime(Context context, String typeId) {
        context = resolveContext(context);
        SharedPreferences prefs = context.getSharedPreferences("dratetia_main_pre", Context.MODE_PRIVATE);
        return prefs.getLong("main_category_last_m_time_" + typeId, /* defValue = */ 0);
    }

    public static boolean getShowForFlashGuide() {
        Context context = resolveContext(null);
        SharedPreferences prefs = context.getSharedPreferences("dratetia_main_pre", Context.MODE_PRIVATE);
        return prefs.getBoolean("show_for_flash_guide", /* defValue = */ true);
    }

    /**
     * Stores the current wall-clock time in milliseconds, not a value supplied by the caller.
     */
    public static void setCategoryLastMTime(Context context, String categoryId) {
        context = resolveContext(context);
        SharedPreferences.Editor editor = context.getSharedPreferences("dratetia_main_pre", Context.MODE_PRIVATE).edit();
        editor.putLong("main_category_last_m_time_" + categoryId, System.currentTimeMillis());
        editor.apply();
    }

    public static void setShowForFlashGuide(boolean showForFlashGuide) {
        Context context = resolveContext(null);
        SharedPreferences.Editor editor = context.getSharedPreferences("dratetia_main_pre", Context.MODE_PRIVATE).edit();
        editor.putBoolean("show_for_flash_guide", showForFlashGuide);
        editor.apply();
    }

    private static Context resolveContext(Context context) {
        return context == null ? ClInfoConfig.appContext : context;
    }
}
