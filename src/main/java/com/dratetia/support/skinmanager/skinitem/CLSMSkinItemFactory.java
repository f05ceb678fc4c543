/*
 * Maps view class names to creators that build skin items for views of that name. The constructor
 * fills the built-in map, and createSkinItem looks a name up among the built-ins first, then in
 * the custom map, returning null when neither holds it. Keys are compared as exact strings, so
 * framework widgets are keyed by their simple name and the other widgets by their full class name.
 */
package com.dratetia.support.skinmanager.skinitem;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.dratetia.support.skinmanager.skinitem.creator.CLUITabLayoutItemCreator;
import com.dratetia.support.skinmanager.skinitem.creator.CenterDrawableTextItemCreator;
import com.dratetia.support.skinmanager.skinitem.creator.ConstraintLayoutItemCreator;
import com.dratetia.support.skinmanager.skinitem.creator.FrameLayoutItemCreator;
import com.dratetia.support.skinmanager.skinitem.creator.ImageViewItemCreator;
import com.dratetia.support.skinmanager.skinitem.creator.LinearLayoutItemCreator;
import com.dratetia.support.skinmanager.skinitem.creator.MaterialTabLayoutItemCreator;
import com.dratetia.support.skinmanager.skinitem.creator.RelativeLayoutItemCreator;
import com.dratetia.support.skinmanager.skinitem.creator.SkinItemCreator;
import com.dratetia.support.skinmanager.skinitem.creator.TextViewItemCreator;
import com.dratetia.support.skinmanager.skinitem.creator.ViewItemCreator;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.HashMap;
import java.util.Map;

/**
 * 换肤 SkinItem 管理类
 */
public class CLSMSkinItemFactory {

    /**
     * Built-in creators keyed by tag name; this map is checked before customItems, so a custom
     * entry under the same name is never reached.
     */
    private Map<String, SkinItemCreator> builtinItems;
    /**
     * Consulted only when a name is missing from builtinItems.
     */
    private Map<String, SkinItemCreator> customItems;

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public CLSMSkinItemFactory() {
        builtinItems = new HashMap<>();
        customItems = new HashMap<>();
        registerBuiltinItems();
    }

    /**
     * Returns null for any name that is not an exact key. For example, "Button" and the fully
     * qualified "android.widget.TextView" both give null, because only "TextView" is registered.
     */
    @Nullable
    public BaseSkinItem createSkinItem(String name, View view) {
        if (builtinItems.containsKey(name)) {
            return builtinItems.get(name).create(name, view);
        }

        if (customItems.containsKey(name)) {
            return customItems.get(name).create(name, view);
        }

        return null;
    }

    private void registerBuiltinItems() {
        builtinItems.put("View", new ViewItemCreator());
        builtinItems.put("TextView", new TextViewItemCreator());
        builtinItems.put("ImageView", new ImageViewItemCreator());
        builtinItems.put("LinearLayout", new LinearLayoutItemCreator());
        builtinItems.put("FrameLayout", new FrameLayoutItemCreator());
        builtinItems.put("com.google.android.material.tabs.TabLayout", new MaterialTabLayoutItemCreator());
        builtinItems.put("RelativeLayout", new RelativeLayoutItemCreator());
        builtinItems.put("androidx.constraintlayout.widget.ConstraintLayout", new ConstraintLayoutItemCreator());
        builtinItems.put("com.dratetia.libraries.clui.tab.TabLayout", new CLUITabLayoutItemCreator());
        builtinItems.put("com.dratetia.libraries.clui.text.CenterDrawableText", new CenterDrawableTextItemCreator());
    }

    /**
     * Source-only marker for parameters; it leaves nothing in the compiled class.
     */
    @Target(ElementType.PARAMETER)
    @Retention(RetentionPolicy.SOURCE)
    public @interface CLSMSkinItemInternalTag {

    }
}
