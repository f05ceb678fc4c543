package com.dratetia.support.skinmanager.resource;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

/**
 * 资源解析类
 */
public class ResourceResolver {

    /**
     * Resolves a color resource id against the given context into a packed ARGB color int.
     */
    @ColorInt
    public int resolveColor(@NonNull Context context, @ColorRes int arg) {
        return 0;
    }

    /**
     * Marked nullable, so callers must handle a missing color state list.
     */
    @Nullable
    public ColorStateList resolveColorStateList(@NonNull Context context, @ColorRes int arg) {
        return null;
    }

    public Drawable resolveDrawable(@NonNull Context context, @DrawableRes int arg) {
        return null;
    }

    public String resolveString(@NonNull Context context, @StringRes int arg) {
        return null;
    }
}
