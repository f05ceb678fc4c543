package com.dratetia.support.skinmanager.skinitem.creator;

import android.view.View;

import com.dratetia.support.skinmanager.skinitem.BaseSkinItem;
import com.dratetia.support.skinmanager.skinitem.ImageViewSkinItem;
import android.widget.ImageView;
/**
 * Skin items for {@link ImageView}.
 */
public class ImageViewItemCreator implements SkinItemCreator {
    @Override
    public BaseSkinItem create(String name, View view) {
        return view instanceof ImageView ? new ImageViewSkinItem<>((ImageView) view) : null;
    }
}
