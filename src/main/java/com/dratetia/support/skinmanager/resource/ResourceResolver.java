/*
 * Turns resource ids into colors, color state lists, drawables and strings for a given Context, so
 * every skin item reads its resources through one object. Each method hands the id straight to
 * ContextCompat or Context and adds no caching or fallback of its own.
 */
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
import androidx.core.content.ContextCompat;

/**
 * 资源解析类
 */
public class ResourceResolver {

    @ColorInt
    public int resolveColor(@NonNull Context context, @ColorRes int arg) {
        return ContextCompat.getColor(context, arg);
    }

    @Nullable
    public ColorStateList resolveColorStateList(@NonNull Context context, @ColorRes int arg) {
        // May return null; the text color path checks for this before applying.
        return ContextCompat.getColorStateList(context, arg);
    }

    public Drawable resolveDrawable(@NonNull Context context, @DrawableRes int arg) {
        return ContextCompat.getDrawable(context, arg);
    }

    public String resolveString(@NonNull Context context, @StringRes int arg) {
        return context.getString(arg);
    }
}
