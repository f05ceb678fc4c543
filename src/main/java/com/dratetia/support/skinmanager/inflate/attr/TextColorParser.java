/*
 * Describes the resource behind android:textColor as a SkinAttr keyed "android_textColor", and
 * returns null when textColor is not set.
 */
package com.dratetia.support.skinmanager.inflate.attr;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.dratetia.support.skinmanager.inflate.SkinAttr;

public class TextColorParser implements AttrParser {

    @Nullable
    @Override
    public SkinAttr parse(AttributeSet attributeSet, Context context) {
        // A reference such as @color/primary is recorded with resType "color" and entryName
        // "primary". An absent attribute yields the default 0 and no record.
        int resId = attributeSet.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "textColor", 0);
        if (resId != 0) {
            return new SkinAttr.Builder()
                    .setKey("android_textColor")
                    .setResId(resId)
                    .setResType(context.getResources().getResourceTypeName(resId))
                    .setAttrName("textColor")
                    .setEntryName(context.getResources().getResourceEntryName(resId))
                    .build();
        } else {
            return null;
        }
    }
}
