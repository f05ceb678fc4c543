package com.dratetia.support.skinmanager.skinitem.creator;

import android.view.View;

import com.dratetia.support.skinmanager.skinitem.BaseSkinItem;
import com.dratetia.support.skinmanager.skinitem.RelativeLayoutSkinItem;
import android.widget.RelativeLayout;
/**
 * Skin items for {@link RelativeLayout}.
 */
public class RelativeLayoutItemCreator implements SkinItemCreator {
    @Override
    public BaseSkinItem create(String name, View view) {
        return view instanceof RelativeLayout ? new RelativeLayoutSkinItem<>((RelativeLayout) view) : null;
    }
}
