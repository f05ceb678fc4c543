/*
 * Describes the resource behind tabSelectedTextColor, read from the res-auto namespace, as a
 * SkinAttr keyed "app_tabSelectedTextColor"; returns null otherwise.
 */
package com.dratetia.support.skinmanager.inflate.attr;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.dratetia.support.skinmanager.inflate.SkinAttr;

public class TabSelectedTextColorParser implements AttrParser {

    @Nullable
    @Override
    public SkinAttr parse(AttributeSet attrs, Context context) {
        // A value of 0 is the default and means the attribute was not found, since 0 is never a
        // valid resource ID.
        int resId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "tabSelectedTextColor", 0);
        if (resId != 0) {
            // Example: "@color/tab_on" yields resType "color" and entryName "tab_on".
            return new SkinAttr.Builder()
                    .setKey("app_tabSelectedTextColor")
                    .setResId(resId)
                    .setResType(context.getResources().getResourceTypeName(resId))
                    .setEntryName(context.getResources().getResourceEntryName(resId))
                    .setAttrName("tabSelectedTextColor")
                    .build();
        } else
            return null;
    }
}
