/*
 * RelativeLayout skin item; the only attribute it applies is android_background, inherited from
 * the view base.
 */
package com.dratetia.support.skinmanager.skinitem;

import android.widget.RelativeLayout;

/**
 * RelativeLayout
 *
 * 暂无属性需要换肤
 */
public class RelativeLayoutSkinItem<T extends RelativeLayout> extends ViewGroupSkinItem<T> {
    public RelativeLayoutSkinItem(T relativeLayout) {
        super(relativeLayout);
    }
}
