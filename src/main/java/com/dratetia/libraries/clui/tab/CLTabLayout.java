package com.dratetia.libraries.clui.tab;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab bar of the community screens; the kit's {@link TabLayout}.
 */
public class CLTabLayout extends TabLayout {

    public CLTabLayout(Context context) {
        super(context);
    }

    public CLTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
