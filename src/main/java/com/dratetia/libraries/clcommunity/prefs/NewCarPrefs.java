/*
 * Counts how often a guide has been shown, as an int stored under pref_show_guide in
 * dratetia_newcar_pre. The count starts at 0, and incrementGuideCount stops raising it at 2.
 */
package com.dratetia.libraries.clcommunity.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.dratetia.libraries.clcommunity.CommunityState;

public class NewCarPrefs {
    private static String prefName = "dratetia_newcar_pre";
    public static String guideKey = "pref_show_guide";

    public static int getGuideCount(Context context) {
        SharedPreferences sp =
                contextOrDefault(context).getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return sp.getInt(guideKey, 0);
    }

    public static void incrementGuideCount(Context context) {
        SharedPreferences sp =
                contextOrDefault(context).getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        int curCount = getGuideCount(contextOrDefault(context));
        // Cap at 2: 0 becomes 1, 1 becomes 2 and 2 stays 2, and the value is written back each
        // time.
        if (curCount < 2) {
            curCount++;
        }
        editor.putInt(guideKey, curCount);
        editor.apply();
    }

    /**
     * This fallback uses CommunityState.mCtx, while the other prefs classes use
     * Companion.getContext().
     */
    private static Context contextOrDefault(Context ctx) {
        return ctx == null ? CommunityState.mCtx : ctx;
    }
}
