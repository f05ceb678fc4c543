/*
 * Re-skins the library tab layout. On top of the base background handling, it sets the indicator
 * color, the indicator drawable and the tab text colors from skin attributes. Each of the two text
 * color attributes rebuilds the whole ColorStateList and keeps the other attribute's color from
 * the current list. Either one can therefore be applied first, and the other's value survives.
 */
package com.dratetia.support.skinmanager.skinitem;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dratetia.libraries.clui.tab.TabLayout;
import com.dratetia.support.skinmanager.inflate.SkinAttr;
import com.dratetia.support.skinmanager.resource.ResourceResolver;

import java.util.Set;

public class CLUITabLayoutSkinItem<T extends TabLayout> extends ViewGroupSkinItem<T> {
    public CLUITabLayoutSkinItem(T tabLayout) {
        super(tabLayout);
    }

    @Override
    protected void applyAttribute(SkinAttr attr, ResourceResolver resolver) {
        // The base call applies android_background first; none of the keys below overlap with it.
        super.applyAttribute(attr, resolver);

        // Keys are matched as exact strings, so an unknown key falls through with no effect.
        if (TextUtils.equals(attr.getKey(), "app_tabIndicatorColor")) {
            applyTabIndicatorColor(attr, resolver);
        } else if (TextUtils.equals(attr.getKey(), "app_tabSelectedTextColor")) {
            applyTabSelectedTextColor(attr, resolver);
        } else if (TextUtils.equals(attr.getKey(), "app_tabTextColor")) {
            applyTabTextColor(attr, resolver);
        } else if (TextUtils.equals(attr.getKey(), "app_tabIndicator")) {
            applyTabIndicator(attr, resolver);
        }
    }

    @NonNull
    @Override
    public Set<String> getSupportedAttributes() {
        // The base builds a fresh set on each call, so adding here does not change what the parent
        // returns.
        Set<String> attributes = super.getSupportedAttributes();
        attributes.add("app_tabIndicatorColor");
        attributes.add("app_tabSelectedTextColor");
        attributes.add("app_tabTextColor");
        attributes.add("app_tabIndicator");
        return attributes;
    }

    protected void applyTabIndicatorColor(SkinAttr attr, ResourceResolver resolver) {
        int color = resolver.resolveColor(view.getContext(), attr.getResId());

        view.setSelectedTabIndicatorColor(color);
    }

    protected void applyTabSelectedTextColor(SkinAttr attr, ResourceResolver resolver) {
        int color = resolver.resolveColor(view.getContext(), attr.getResId());
        ColorStateList current = view.getTabTextColors();
        // With no current list, the selected color also becomes the normal color, so every tab
        // shows it until a tab text color is applied. Example: current default gray and new color
        // red give red for checked, selected, focused, pressed and activated, and gray for every
        // other state.
        int normalColor = current != null ? current.getDefaultColor() : color;

        // The empty state set at the end matches every other state and keeps the current normal
        // color, so only the listed states take the selected color.
        view.setTabTextColors(
                new ColorStateList(
                        new int[][]{
                                new int[]{android.R.attr.state_checked},
                                new int[]{android.R.attr.state_selected},
                                new int[]{android.R.attr.state_focused},
                                new int[]{android.R.attr.state_pressed},
                                new int[]{android.R.attr.state_activated},
                                new int[]{}
                        },
                        new int[]{
                                color,
                                color,
                                color,
                                color,
                                color,
                                normalColor
                        }
                )
        );
    }

    protected void applyTabTextColor(SkinAttr attr, ResourceResolver resolver) {
        int color = resolver.resolveColor(view.getContext(), attr.getResId());

        ColorStateList current = view.getTabTextColors();
        // Takes the color the current list gives a selected tab, and falls back to the new color
        // if no entry matches. Example: current selected red and default gray, with new color
        // blue, give red for the listed states and blue as the default.
        int selectedColor = current != null
                ? current.getColorForState(new int[]{android.R.attr.state_selected}, color)
                : color;

        // Keeps the current selected color for the listed states and uses this color as the
        // default, so normal and selected tabs can differ.
        view.setTabTextColors(
                new ColorStateList(
                        new int[][]{
                                new int[]{android.R.attr.state_checked},
                                new int[]{android.R.attr.state_selected},
                                new int[]{android.R.attr.state_focused},
                                new int[]{android.R.attr.state_pressed},
                                new int[]{android.R.attr.state_activated},
                                new int[]{}
                        },
                        new int[]{
                                selectedColor,
                                selectedColor,
                                selectedColor,
                                selectedColor,
                                selectedColor,
                                color
                        }
                )
        );
    }

    protected void applyTabIndicator(SkinAttr attr, ResourceResolver resolver) {
        // The drawable replaces the selected-tab indicator; this key is handled only by this item,
        // not by the Material tab item.
        Drawable indicator = resolver.resolveDrawable(view.getContext(), attr.getResId());

        view.setSelectedTabIndicator(indicator);
    }
}
