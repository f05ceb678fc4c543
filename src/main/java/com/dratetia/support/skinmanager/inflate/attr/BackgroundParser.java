/*
 * Reads android:background from a view's attributes. When it references a resource, describes that
 * resource as a SkinAttr keyed "android_background"; otherwise returns null.
 */
package com.dratetia.support.skinmanager.inflate.attr;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.dratetia.support.skinmanager.inflate.SkinAttr;

public class BackgroundParser implements AttrParser {

    @Nullable
    @Override
    public SkinAttr parse(AttributeSet attributeSet, Context context) {
        // Zero is the default returned when the attribute is absent. No resource ID is 0, so a
        // zero here means there is nothing to skin.
        int resId = attributeSet.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "background", 0);
        if (resId != 0) {
            return new SkinAttr.Builder()
                    .setKey("android_background")
                    .setResId(resId)
                    .setResType(context.getResources().getResourceTypeName(resId))
                    .setAttrName("background")
                    .setEntryName(context.getResources().getResourceEntryName(resId))
                    .build();
        } else {
            return null;
        }
    }
}
