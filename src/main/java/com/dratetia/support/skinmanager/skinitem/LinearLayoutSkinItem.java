/*
 * LinearLayout skin item; the only attribute it applies is android_background, inherited from the
 * view base.
 */
package com.dratetia.support.skinmanager.skinitem;

import android.widget.LinearLayout;

/**
 * LinearLayout 换肤
 *
 * 暂无属性需要换肤
 */
public class LinearLayoutSkinItem<T extends LinearLayout> extends ViewGroupSkinItem<T> {
    public LinearLayoutSkinItem(T linearLayout) {
        super(linearLayout);
    }
}
