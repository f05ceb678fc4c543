/*
 * Holds one light gray ColorDrawable, shared as a placeholder by every caller that reads the
 * static field.
 */
package com.dratetia.libraries.clinfo.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class Placeholders {
    public static final Drawable placeholder = new ColorDrawable(Color.LTGRAY);
}
