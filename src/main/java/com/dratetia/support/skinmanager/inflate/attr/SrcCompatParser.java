/*
 * Describes the resource behind the srcCompat attribute as a SkinAttr, or returns null when the
 * view does not set it.
 */
package com.dratetia.support.skinmanager.inflate.attr;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.dratetia.support.skinmanager.inflate.SkinAttr;

public class SrcCompatParser implements AttrParser {

    @Nullable
    @Override
    public SkinAttr parse(AttributeSet attributeSet, Context context) {
        // srcCompat is read from the res-auto namespace rather than the android one. The key below
        // is still "android_srcCompat", which is the string SkinAttrInflater registers this parser
        // under.
        int resId = attributeSet.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "srcCompat", 0);
        if (resId != 0) {
            return new SkinAttr.Builder()
                    .setKey("android_srcCompat")
                    .setResId(resId)
                    .setResType(context.getResources().getResourceTypeName(resId))
                    .setEntryName(context.getResources().getResourceEntryName(resId))
                    .setAttrName("srcCompat")
                    .build();
        } else {
            return null;
        }
    }
}
