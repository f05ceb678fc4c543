/*
 * Describes the resource referenced by the tabIndicator attribute as a SkinAttr keyed
 * "app_tabIndicator", and returns null when the attribute is absent.
 */
package com.dratetia.support.skinmanager.inflate.attr;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.dratetia.support.skinmanager.inflate.SkinAttr;

public class TabIndicatorParser implements AttrParser {

    @Nullable
    @Override
    public SkinAttr parse(AttributeSet attrs, Context context) {
        int resId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "tabIndicator", 0);
        if (resId != 0) {
            // Example: tabIndicator="@drawable/tab_line" gives resType "drawable" and entryName
            // "tab_line". attrName records the bare name, without the namespace prefix that the
            // key carries.
            return new SkinAttr.Builder()
                    .setKey("app_tabIndicator")
                    .setResId(resId)
                    .setResType(context.getResources().getResourceTypeName(resId))
                    .setEntryName(context.getResources().getResourceEntryName(resId))
                    .setAttrName("tabIndicator")
                    .build();
        } else {
            return null;
        }
    }
}
