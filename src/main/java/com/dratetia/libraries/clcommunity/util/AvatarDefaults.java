/*
 * Shared image defaults: one static ColorDrawable placeholder instance handed to every caller,
 * plus drawable resource ids for a default avatar and for official forum pictures.
 */
package com.dratetia.libraries.clcommunity.util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.dratetia.libraries.clcommunity.R;

public class AvatarDefaults {

    public static final Drawable placeholderDrawable = new ColorDrawable(0xFFE9E9E9);

    public static final int defaultAvatarRes = R.drawable.clcom_profile_icon_defalut_avatar;

    /** shown for an official forum's picture until it loads */
    public static final int OFFICIAL = R.drawable.clcom_group_official_icon;

}
