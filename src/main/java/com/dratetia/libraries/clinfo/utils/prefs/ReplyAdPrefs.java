/*
 * Gives callers a get and set pair for each index; setters write with apply() and getters read
 * with getInt, and nothing here advances a value by itself, so moving to the next index is up to
 * the caller.
 */
package com.dratetia.libraries.clinfo.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.RestrictTo;

import com.dratetia.libraries.clinfo.ClInfoConfig;

/**
 * Bottom and reply ad turn indices share the "dratetia_forum_save_pref" file under separate keys.
 * Both default to 0. Every method uses ClInfoConfig.appContext, so it must be set before the first
 * call.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ReplyAdPrefs {

    /**
     * apply() changes the in-memory copy at once, so getBottomAdTurnIndex right after returns
     * adTurnIndex even before the disk write finishes.
     */
    public static void setBottomAdTurnIndex(int adTurnIndex) {
        Context context = resolveContext(null);
        SharedPreferences.Editor editor = context.getSharedPreferences("dratetia_forum_save_pref", Context.MODE_PRIVATE).edit();
        editor.putInt("pref_reply_bottom_ad_turn_index", adTurnIndex);
        editor.apply();
    }

    public static int getBottomAdTurnIndex() {
        Context context = resolveContext(null);
        SharedPreferences prefs = context.getSharedPreferences("dratetia_forum_save_pref", Context.MODE_PRIVATE);
        return prefs.getInt("pref_reply_bottom_ad_turn_index", /* defValue = */ 0);
    }

    public static int getReplyAdTurnIndex() {
        Context context = resolveContext(null);
        SharedPreferences prefs = context.getSharedPreferences("dratetia_forum_save_pref", Context.MODE_PRIVATE);
        return prefs.getInt("pref_reply_ad_turn_index", /* defValue = */ 0);
    }

    /**
     * Writes only the reply key, leaving the bottom index as it was.
     */
    public static void setReplyAdTurnIndex(int adTurnIndex) {
        Context context = resolveContext(null);
        SharedPreferences.Editor editor = context.getSharedPreferences("dratetia_forum_save_pref", Context.MODE_PRIVATE).edit();
        editor.putInt("pref_reply_ad_turn_index", adTurnIndex);
        editor.apply();
    }

    /**
     * A non-null argument would be returned unchanged; with the null every caller passes, the
     * result is ClInfoConfig.appContext.
     */
    private static Context resolveContext(Context context) {
        return context == null ? ClInfoConfig.appContext : context;
    }
}
