/*
 * Community variant of the shared title bar: it styles the inner toolbar white with a back icon
 * and exposes that toolbar's icon and background.
 */
package com.dratetia.libraries.clcommunity.widget.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.RestrictTo;

import com.dratetia.libraries.clcommunity.R;

/**
 * 标题栏
 *
 * @see com.dratetia.libraries.clui.toolbar.ClToolbar
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ClToolbar extends com.dratetia.libraries.clui.toolbar.ClToolbar {

    public ClToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // the community's bars: white, with the back button (BaseActivity.setupToolbar closes on it)
        toolbar.setBackgroundColor(Color.WHITE);
        // These are set after super returns, so they replace whatever the base constructor left on
        // the toolbar.
        toolbar.setNavigationIcon(R.drawable.clcom_selector_generic_back_btn);
    }

    public Drawable getNavigationIcon() {
        return toolbar.getNavigationIcon();
    }

    public Drawable getToolbarBackground() {
        return toolbar.getBackground();
    }

    /**
     * Takes a drawable resource id, while setToolBarBackgroundColor takes a colour value; both are
     * ints, so passing one where the other belongs still compiles.
     */
    public void setToolBarBackground(int id) {
        toolbar.setBackgroundResource(id);
    }

    public void setToolBarBackgroundColor(int color) {
        toolbar.setBackgroundColor(color);
    }

    public void setToolBarBackgroundDrawable(Drawable drawable) {
        toolbar.setBackground(drawable);
    }
}
