/*
 * Describes the resource that android:src points at as a SkinAttr keyed "android_src", and returns
 * null when src is not given.
 */
package com.dratetia.support.skinmanager.inflate.attr;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.dratetia.support.skinmanager.inflate.SkinAttr;

public class SrcParser implements AttrParser {

    @Nullable
    @Override
    public SkinAttr parse(AttributeSet attributeSet, Context context) {
        int resId = attributeSet.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
        if (resId != 0) {
            // resId is known to be nonzero here, so it meets the builder's @IntRange(from = 0)
            // hint. The type and entry names are resolved from it through the context's Resources.
            return new SkinAttr.Builder()
                    .setKey("android_src")
                    .setResId(resId)
                    .setResType(context.getResources().getResourceTypeName(resId))
                    .setAttrName("src")
                    .setEntryName(context.getResources().getResourceEntryName(resId))
                    .build();
        } else {
            return null;
        }
    }
}
