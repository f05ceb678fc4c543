/*
 * Skins the Material TabLayout: the base handles the background, and this item adds the indicator
 * color and the two tab text colors. The text color methods use the two-color setter. Each reads
 * the other color back from the current list, so applying normal and selected in either order
 * keeps both.
 */
package com.dratetia.support.skinmanager.skinitem;

import android.content.res.ColorStateList;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dratetia.support.skinmanager.inflate.SkinAttr;
import com.dratetia.support.skinmanager.resource.ResourceResolver;
import com.google.android.material.tabs.TabLayout;

import java.util.Set;

/**
 * TabLayout 换肤
 */
public class MaterialTabLayoutSkinItem<T extends TabLayout> extends ViewGroupSkinItem<T> {
    public MaterialTabLayoutSkinItem(T tabLayout) {
        super(tabLayout);
    }

    @Override
    protected void applyAttribute(SkinAttr attr, ResourceResolver resolver) {
        super.applyAttribute(attr, resolver);

        // There is no app_tabIndicator case here, matching getSupportedAttributes, which does not
        // list that key.
        if (TextUtils.equals(attr.getKey(), "app_tabIndicatorColor")) {
            applyTabIndicatorColor(attr, resolver);
        } else if (TextUtils.equals(attr.getKey(), "app_tabSelectedTextColor")) {
            applyTabSelectedTextColor(attr, resolver);
        } else if (TextUtils.equals(attr.getKey(), "app_tabTextColor")) {
            applyTabTextColor(attr, resolver);
        }
    }

    @NonNull
    @Override
    public Set<String> getSupportedAttributes() {
        Set<String> attributes = super.getSupportedAttributes();
        attributes.add("app_tabIndicatorColor");
        attributes.add("app_tabSelectedTextColor");
        attributes.add("app_tabTextColor");
        return attributes;
    }

    protected void applyTabIndicatorColor(SkinAttr attr, ResourceResolver resolver) {

        int color = resolver.resolveColor(view.getContext(), attr.getResId());

        view.setSelectedTabIndicatorColor(color);
    }

    protected void applyTabTextColor(SkinAttr attr, ResourceResolver resolver) {

        int color = resolver.resolveColor(view.getContext(), attr.getResId());

        // Keep the current selected color and replace only the normal color, so attribute order
        // in the list does not matter. With no list yet, both states get the new color.
        ColorStateList textColors = view.getTabTextColors();
        int selectedColor = textColors != null
                ? textColors.getColorForState(new int[]{android.R.attr.state_selected}, color)
                : color;
        // Example: a current list with normal gray and selected red, with new color blue, becomes
        // normal blue and selected red.
        view.setTabTextColors(color, selectedColor);
    }

    protected void applyTabSelectedTextColor(SkinAttr attr, ResourceResolver resolver) {

        int color = resolver.resolveColor(view.getContext(), attr.getResId());

        // 保留原有的普通文字颜色，只替换选中颜色
        ColorStateList textColors = view.getTabTextColors();
        // Example: current default gray and new color red give setTabTextColors(gray, red). With
        // no list, both arguments are red.
        int normalColor = textColors != null ? textColors.getDefaultColor() : color;
        view.setTabTextColors(normalColor, color);
    }
}
