package com.dratetia.support.skinmanager.skinitem.creator;

import android.view.View;

import com.dratetia.support.skinmanager.skinitem.BaseSkinItem;
import com.dratetia.support.skinmanager.skinitem.LinearLayoutSkinItem;
import android.widget.LinearLayout;
/**
 * Skin items for {@link LinearLayout}.
 */
public class LinearLayoutItemCreator implements SkinItemCreator {
    @Override
    public BaseSkinItem create(String name, View view) {
        return view instanceof LinearLayout ? new LinearLayoutSkinItem<>((LinearLayout) view) : null;
    }
}
