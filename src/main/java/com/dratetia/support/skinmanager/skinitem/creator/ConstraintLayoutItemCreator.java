package com.dratetia.support.skinmanager.skinitem.creator;

import android.view.View;

import com.dratetia.support.skinmanager.skinitem.BaseSkinItem;
import com.dratetia.support.skinmanager.skinitem.ConstraintLayoutSkinItem;
import androidx.constraintlayout.widget.ConstraintLayout;
/**
 * Skin items for {@link ConstraintLayout}.
 */
public class ConstraintLayoutItemCreator implements SkinItemCreator {
    @Override
    public BaseSkinItem create(String name, View view) {
        return view instanceof ConstraintLayout ? new ConstraintLayoutSkinItem<>((ConstraintLayout) view) : null;
    }
}
