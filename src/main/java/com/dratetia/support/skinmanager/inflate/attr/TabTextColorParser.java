/*
 * Describes the resource behind tabTextColor as a SkinAttr keyed "app_tabTextColor", or returns
 * null when the attribute is missing.
 */
package com.dratetia.support.skinmanager.inflate.attr;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.dratetia.support.skinmanager.inflate.SkinAttr;

public class TabTextColorParser implements AttrParser {

    @Nullable
    @Override
    public SkinAttr parse(AttributeSet attrs, Context context) {
        int resId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "tabTextColor", 0);
        if (resId != 0) {
            // Both name lookups use the same nonzero ID, so they describe the resource that resId
            // identifies: @color/tab_text gives resType "color" and entryName "tab_text".
            return new SkinAttr.Builder()
                    .setKey("app_tabTextColor")
                    .setResId(resId)
                    .setResType(context.getResources().getResourceTypeName(resId))
                    .setEntryName(context.getResources().getResourceEntryName(resId))
                    .setAttrName("tabTextColor")
                    .build();
        } else
            return null;
    }
}
