package com.dratetia.support.skinmanager.skinitem.creator;

import android.view.View;

import com.dratetia.support.skinmanager.skinitem.BaseSkinItem;

/**
 * Makes the skin item for a view of one kind (the name it has in a layout).
 */
public interface SkinItemCreator {
    BaseSkinItem create(String name, View view);
}
