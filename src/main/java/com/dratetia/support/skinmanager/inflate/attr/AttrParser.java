/*
 * Contract for each per-attribute parser: read one attribute from an AttributeSet and return a
 * SkinAttr, or null.
 */
package com.dratetia.support.skinmanager.inflate.attr;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.dratetia.support.skinmanager.inflate.SkinAttr;

public interface AttrParser {

    @Nullable
    SkinAttr parse(AttributeSet attributeSet, Context context);
}
