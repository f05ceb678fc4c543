/*
 * Skins the center-drawable text view with exactly the TextView attributes: background, text
 * color, text and start drawable.
 */
package com.dratetia.support.skinmanager.skinitem;

import com.dratetia.libraries.clui.text.CenterDrawableText;

/**
 * CenterDrawableText 换肤，沿用 TextView 的属性
 */
public class CenterDrawableTextSkinItem<T extends CenterDrawableText> extends TextViewSkinItem<T> {
    public CenterDrawableTextSkinItem(T centerDrawableText) {
        super(centerDrawableText);
    }
}
