/*
 * Updates a bar's last post in the dratetia_mybarinfo preferences, but only for bars that already
 * have one stored. For bar 12, the text goes under 12_lp and the current time in milliseconds
 * under 12. A null context makes the call return before anything is read.
 */
package com.dratetia.libraries.clcommunity.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.dratetia.libraries.clcommunity.CommunityState;

public class MyBarPrefs {
    private static String prefName = "dratetia_mybarinfo";
    private static String lpSuffix = "_lp"; //Last Post Suffix

    public static void saveLastPost(Context context, String barId, String content) {
        if (context == null)
            return;
        SharedPreferences sp = contextOrDefault(context).getSharedPreferences(
                prefName, Context.MODE_PRIVATE);
        if (sp.contains(lpKey(barId))) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(lpKey(barId), content);
            editor.putLong(barId, System.currentTimeMillis());
            editor.apply();
        }
    }

    private static String lpKey(String barId) {
        return barId + lpSuffix;
    }

    private static Context contextOrDefault(Context ctx) {
        return ctx == null ? CommunityState.Companion.getAppContext() : ctx;
    }

}
