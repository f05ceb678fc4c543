/*
 * Describes the resource behind android:text as a SkinAttr keyed "android_text", or returns null
 * when text is not set.
 */
package com.dratetia.support.skinmanager.inflate.attr;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.dratetia.support.skinmanager.inflate.SkinAttr;

public class TextParser implements AttrParser {

    @Nullable
    @Override
    public SkinAttr parse(AttributeSet attributeSet, Context context) {
        int resId = attributeSet.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
        if (resId != 0) {
            // Example: android:text="@string/title" gives resType "string" and entryName "title",
            // so the key, ID and names all describe one string resource.
            return new SkinAttr.Builder()
                    .setKey("android_text")
                    .setResId(resId)
                    .setResType(context.getResources().getResourceTypeName(resId))
                    .setAttrName("text")
                    .setEntryName(context.getResources().getResourceEntryName(resId))
                    .build();
        } else {
            return null;
        }
    }
}
