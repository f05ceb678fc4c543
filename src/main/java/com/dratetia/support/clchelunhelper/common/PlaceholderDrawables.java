/*
 * Holds a single shared ColorDrawable instance that every user of this field references.
 */
package com.dratetia.support.clchelunhelper.common;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class PlaceholderDrawables {
    public static final Drawable placeholder = new ColorDrawable(0xffe9e9e9);
}
