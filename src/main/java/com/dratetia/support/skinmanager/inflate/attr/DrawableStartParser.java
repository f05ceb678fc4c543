/*
 * Describes the resource behind android:drawableStart as a SkinAttr keyed "android_drawableStart",
 * or returns null when the attribute is not set.
 */
package com.dratetia.support.skinmanager.inflate.attr;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.dratetia.support.skinmanager.inflate.SkinAttr;

public class DrawableStartParser implements AttrParser {

    @Nullable
    @Override
    public SkinAttr parse(AttributeSet attributeSet, Context context) {
        int resId = attributeSet.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "drawableStart", 0);
        if (resId != 0) {
            // Type and entry names come from the ID: a reference to @drawable/ic_arrow yields
            // resType "drawable" and entryName "ic_arrow". getResourceTypeName throws
            // Resources.NotFoundException for an ID the Resources cannot resolve.
            return new SkinAttr.Builder()
                    .setKey("android_drawableStart")
                    .setResId(resId)
                    .setResType(context.getResources().getResourceTypeName(resId))
                    .setAttrName("drawableStart")
                    .setEntryName(context.getResources().getResourceEntryName(resId))
                    .build();
        } else {
            return null;
        }
    }
}
