package com.dratetia.support.skinmanager.skinitem.creator;

import android.view.View;

import com.dratetia.support.skinmanager.skinitem.BaseSkinItem;
import com.dratetia.support.skinmanager.skinitem.TextViewSkinItem;
import android.widget.TextView;
/**
 * Skin items for {@link TextView}.
 */
public class TextViewItemCreator implements SkinItemCreator {
    @Override
    public BaseSkinItem create(String name, View view) {
        return view instanceof TextView ? new TextViewSkinItem<>((TextView) view) : null;
    }
}
