/*
 * Reads the skinning on/off switch from private shared preferences. When the key has never been
 * written, skinning counts as enabled.
 */
package com.dratetia.support.skinmanager.util;

import android.content.Context;

import androidx.annotation.RestrictTo;

/**
 * 设置开关 Preferences
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class SkinPreferences {
    private static final String PREFERENCES_NAME = "CLSkinManager";
    private static final String KEY_SWITCH_STATE = "enable";

    public static boolean isSkinEnabled(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_SWITCH_STATE, true);
    }
}
