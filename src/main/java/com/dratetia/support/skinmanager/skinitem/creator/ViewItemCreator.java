package com.dratetia.support.skinmanager.skinitem.creator;

import android.view.View;

import com.dratetia.support.skinmanager.skinitem.BaseSkinItem;
import com.dratetia.support.skinmanager.skinitem.ViewSkinItem;

/**
 * Skin items for {@link View}.
 */
public class ViewItemCreator implements SkinItemCreator {
    @Override
    public BaseSkinItem create(String name, View view) {
        return view instanceof View ? new ViewSkinItem<>(view) : null;
    }
}
