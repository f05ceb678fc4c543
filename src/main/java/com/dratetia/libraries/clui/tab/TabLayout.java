package com.dratetia.libraries.clui.tab;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The UI kit's tab bar: Material's TabLayout under the kit's name, so the skin manager and the
 * screens style one class.
 */
public class TabLayout extends com.google.android.material.tabs.TabLayout {

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
