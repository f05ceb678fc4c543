/*
 * Skins image views. After the base background step, android_src and android_srcCompat each load a
 * drawable and set it as the image.
 */
package com.dratetia.support.skinmanager.skinitem;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.dratetia.support.skinmanager.inflate.SkinAttr;
import com.dratetia.support.skinmanager.resource.ResourceResolver;

import java.util.Set;

/**
 * ImageView 换肤属性
 */
public class ImageViewSkinItem<T extends ImageView> extends ViewSkinItem<T> {
    public ImageViewSkinItem(T imageView) {
        super(imageView);
    }

    @Override
    protected void applyAttribute(SkinAttr attr, ResourceResolver resolver) {
        // The base call handles the background first. Both source keys then take the same path, so
        // whichever of the two comes later in the attribute list wins.
        super.applyAttribute(attr, resolver);

        if (TextUtils.equals(attr.getKey(), "android_src")) {
            applySrc(attr, resolver);
        } else if (TextUtils.equals(attr.getKey(), "android_srcCompat")) {
            applySrcCompat(attr, resolver);
        }
    }

    @NonNull
    @Override
    public Set<String> getSupportedAttributes() {
        Set<String> attributes = super.getSupportedAttributes();
        attributes.add("android_src");
        attributes.add("android_srcCompat");
        return attributes;
    }

    protected void applySrc(SkinAttr attr, ResourceResolver resolver) {
        // The drawable is set directly, so a null from the resolver clears the image.
        Drawable drawable = resolver.resolveDrawable(view.getContext(), attr.getResId());
        view.setImageDrawable(drawable);

    }

    protected void applySrcCompat(SkinAttr attr, ResourceResolver resolver) {
        Drawable drawable = resolver.resolveDrawable(view.getContext(), attr.getResId());
        view.setImageDrawable(drawable);

    }
}
