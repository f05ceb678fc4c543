/*
 * Describes the resource referenced by the tabIndicatorColor attribute as a SkinAttr keyed
 * "app_tabIndicatorColor", or returns null.
 */
package com.dratetia.support.skinmanager.inflate.attr;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.dratetia.support.skinmanager.inflate.SkinAttr;

public class TabIndicatorColorParser implements AttrParser {

    @Nullable
    @Override
    public SkinAttr parse(AttributeSet attrs, Context context) {
        // Looked up in the res-auto namespace, where app-prefixed attributes live, which is why
        // the key uses the app_ prefix. A result of 0 means the attribute is absent.
        int resId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "tabIndicatorColor", 0);
        if (resId != 0) {
            return new SkinAttr.Builder()
                    .setKey("app_tabIndicatorColor")
                    .setResId(resId)
                    .setResType(context.getResources().getResourceTypeName(resId))
                    .setEntryName(context.getResources().getResourceEntryName(resId))
                    .setAttrName("tabIndicatorColor")
                    .build();
        } else {
            return null;
        }
    }
}
