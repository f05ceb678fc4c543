/*
 * Gives ConstraintLayout a skin item that supports only the background attribute inherited from
 * the view base.
 */
package com.dratetia.support.skinmanager.skinitem;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * ConstraintLayout 换肤
 *
 * 暂无属性需要换肤
 */
public class ConstraintLayoutSkinItem<T extends ConstraintLayout> extends ViewGroupSkinItem<T> {
    public ConstraintLayoutSkinItem(T constraintLayout) {
        super(constraintLayout);
    }
}
