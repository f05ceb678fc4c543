package com.dratetia.support.skinmanager.skinitem.creator;

import android.view.View;

import com.dratetia.support.skinmanager.skinitem.BaseSkinItem;
import com.dratetia.support.skinmanager.skinitem.MaterialTabLayoutSkinItem;
import com.google.android.material.tabs.TabLayout;
/**
 * Skin items for {@link TabLayout}.
 */
public class MaterialTabLayoutItemCreator implements SkinItemCreator {
    @Override
    public BaseSkinItem create(String name, View view) {
        return view instanceof TabLayout ? new MaterialTabLayoutSkinItem<>((TabLayout) view) : null;
    }
}
