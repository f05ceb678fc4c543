/*
 * Handles android_background, the one attribute common to all views, and is the root that every
 * other skin item reaches through super calls. The attribute's resource type decides how the
 * background is set.
 */
package com.dratetia.support.skinmanager.skinitem;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.dratetia.support.skinmanager.inflate.SkinAttr;
import com.dratetia.support.skinmanager.resource.ResourceResolver;

import java.util.HashSet;
import java.util.Set;

/**
 * 通用 View 换肤属性
 */
public class ViewSkinItem<T extends View> extends BaseSkinItem<T> {
    public ViewSkinItem(T view) {
        super(view);
    }

    @Override
    protected void applyAttribute(SkinAttr attr, ResourceResolver resolver) {
        if (TextUtils.equals(attr.getKey(), "android_background")) {
            applyBackground(attr, resolver);
        }
    }

    @NonNull
    @Override
    public Set<String> getSupportedAttributes() {
        // A new set on each call lets subclasses add their keys without sharing state.
        Set<String> attributes = new HashSet<>();
        attributes.add("android_background");
        return attributes;
    }

    protected void applyBackground(SkinAttr attr, ResourceResolver resolver) {
        // Only the "color" and "drawable" resource types are handled, and any other type leaves
        // the background unchanged. A color goes through setBackgroundColor, which replaces any
        // drawable background.
        if (TextUtils.equals(attr.getResType(), "color")) {
            int color = resolver.resolveColor(view.getContext(), attr.getResId());
            view.setBackgroundColor(color);

        } else if (TextUtils.equals(attr.getResType(), "drawable")) {
            Drawable drawable = resolver.resolveDrawable(view.getContext(), attr.getResId());
            view.setBackground(drawable);

        }
    }
}
