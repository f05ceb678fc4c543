/*
 * Narrows the view type to ViewGroup and adds no attributes beyond the background.
 */
package com.dratetia.support.skinmanager.skinitem;

import android.view.ViewGroup;

/**
 * ViewGroup 换肤
 */
public abstract class ViewGroupSkinItem<T extends ViewGroup> extends ViewSkinItem<T> {
    public ViewGroupSkinItem(T view) {
        super(view);
    }
}
