/*
 * FrameLayout skin item; the only attribute it applies is android_background, inherited from the
 * view base.
 */
package com.dratetia.support.skinmanager.skinitem;

import android.widget.FrameLayout;

/**
 * FrameLayout 换肤属性
 *
 * 暂无属性需要换肤
 */
public class FrameLayoutSkinItem<T extends FrameLayout> extends ViewGroupSkinItem<T> {
    public FrameLayoutSkinItem(T frameLayout) {
        super(frameLayout);
    }
}
