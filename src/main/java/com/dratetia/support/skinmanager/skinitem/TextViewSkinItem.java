/*
 * Skins text views. After the base background step, it sets the text color, the text, or the start
 * compound drawable from a skin attribute. Each handler resolves one resource from the attribute's
 * id and pushes it to the view.
 */
package com.dratetia.support.skinmanager.skinitem;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dratetia.support.skinmanager.inflate.SkinAttr;
import com.dratetia.support.skinmanager.resource.ResourceResolver;

import java.util.Set;

/**
 * TextView 换肤属性
 */
public class TextViewSkinItem<T extends TextView> extends ViewSkinItem<T> {
    public TextViewSkinItem(T textView) {
        super(textView);
    }

    @Override
    protected void applyAttribute(SkinAttr attr, ResourceResolver resolver) {
        super.applyAttribute(attr, resolver);

        if (TextUtils.equals(attr.getKey(), "android_textColor")) {
            applyTextColor(attr, resolver);
        } else if (TextUtils.equals(attr.getKey(), "android_text")) {
            applyText(attr, resolver);
        } else if (TextUtils.equals(attr.getKey(), "android_drawableStart")) {
            applyDrawableStart(attr, resolver);
        }
    }

    @NonNull
    @Override
    public Set<String> getSupportedAttributes() {
        Set<String> attributes = super.getSupportedAttributes();
        attributes.add("android_textColor");
        attributes.add("android_text");
        attributes.add("android_drawableStart");
        return attributes;
    }

    protected void applyTextColor(SkinAttr attr, ResourceResolver resolver) {
        // A color state list rather than a single color keeps the per-state text colors of the
        // skin resource. When the resolver returns null, the current color is left unchanged.
        ColorStateList colorStateList = resolver.resolveColorStateList(view.getContext(), attr.getResId());
        if (colorStateList != null) {
            view.setTextColor(colorStateList);
        }

    }

    protected void applyText(SkinAttr attr, ResourceResolver resolver) {
        // Context.getString throws when the id does not exist, so a bad id fails here rather than
        // leaving the text as is.
        String text = resolver.resolveString(view.getContext(), attr.getResId());
        view.setText(text);

    }

    protected void applyDrawableStart(SkinAttr attr, ResourceResolver resolver) {
        Drawable drawable = resolver.resolveDrawable(view.getContext(), attr.getResId());
        // The relative array is ordered start, top, end, bottom. Passing indices 1 to 3 back keeps
        // the other three drawables and replaces only the start one, sized from its intrinsic
        // bounds.
        Drawable[] current = view.getCompoundDrawablesRelative();
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, current[1], current[2], current[3]);

    }
}
