package com.dratetia.support.skinmanager.skinitem.creator;

import android.view.View;

import com.dratetia.support.skinmanager.skinitem.BaseSkinItem;
import com.dratetia.support.skinmanager.skinitem.CLUITabLayoutSkinItem;
import com.dratetia.libraries.clui.tab.TabLayout;
/**
 * Skin items for {@link TabLayout}.
 */
public class CLUITabLayoutItemCreator implements SkinItemCreator {
    @Override
    public BaseSkinItem create(String name, View view) {
        return view instanceof TabLayout ? new CLUITabLayoutSkinItem<>((TabLayout) view) : null;
    }
}
