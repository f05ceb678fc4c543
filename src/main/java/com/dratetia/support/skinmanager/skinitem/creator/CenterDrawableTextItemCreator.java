package com.dratetia.support.skinmanager.skinitem.creator;

import android.view.View;

import com.dratetia.support.skinmanager.skinitem.BaseSkinItem;
import com.dratetia.support.skinmanager.skinitem.CenterDrawableTextSkinItem;
import com.dratetia.libraries.clui.text.CenterDrawableText;
/**
 * Skin items for {@link CenterDrawableText}.
 */
public class CenterDrawableTextItemCreator implements SkinItemCreator {
    @Override
    public BaseSkinItem create(String name, View view) {
        return view instanceof CenterDrawableText ? new CenterDrawableTextSkinItem<>((CenterDrawableText) view) : null;
    }
}
