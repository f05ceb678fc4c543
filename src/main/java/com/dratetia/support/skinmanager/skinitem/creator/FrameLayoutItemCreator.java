package com.dratetia.support.skinmanager.skinitem.creator;

import android.view.View;

import com.dratetia.support.skinmanager.skinitem.BaseSkinItem;
import com.dratetia.support.skinmanager.skinitem.FrameLayoutSkinItem;
import android.widget.FrameLayout;
/**
 * Skin items for {@link FrameLayout}.
 */
public class FrameLayoutItemCreator implements SkinItemCreator {
    @Override
    public BaseSkinItem create(String name, View view) {
        return view instanceof FrameLayout ? new FrameLayoutSkinItem<>((FrameLayout) view) : null;
    }
}
