/*
 * Supplies a text-only action view for menu items: a FrameLayout styled as an action button,
 * holding one centred text view that shows the item title. The static helpers rely on this layout
 * and read the text view as child 0 of the action view to refresh its title or colour.
 */
package com.branonex.libries.topic.compose;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ActionProvider;
import androidx.core.view.MenuItemCompat;

import com.dratetia.support.clutils.util.DensityUtils;
import com.branonex.libries.send.R;

public class TextActionProvider extends ActionProvider {

    public TextActionProvider(Context context) {
        super(context);
    }

    @Override
    public View onCreateActionView() {
        // The item-free overload yields null. The MenuItem overload below builds the real view.
        return null;
    }

    public static void refreshTitle(MenuItem item) {
        View view = MenuItemCompat.getActionView(item);
        if (view != null) {
            if (view instanceof ViewGroup) {
                // Relies on child 0 being the text view added in onCreateActionView. A null or
                // non-ViewGroup action view is skipped.
                TextView textView = (TextView) ((ViewGroup) view).getChildAt(0);
                if (textView != null) {
                    textView.setText(item.getTitle());
                }
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    public View onCreateActionView(MenuItem item) {
        // actionButtonStyle is passed as the default style attribute, so the frame takes its look
        // from the theme's action button style.
        FrameLayout actionButton = new FrameLayout(getContext(),
                null, R.attr.actionButtonStyle);

        TextView textView = new AppCompatTextView(getContext(), null, R.attr.actionMenuTextAppearance);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        textView.setLayoutParams(layoutParams);
        textView.setText(item.getTitle());

        // Example: if 2dp is 4 px, padding is 16 px left and right and 4 px top and bottom.
        int pad = DensityUtils.dp2px(2);
        textView.setPadding(pad * 4, pad, pad * 4, pad);
        // A colour state list, so the colour can follow view state. setMenuTextColor later
        // replaces it with a single colour.
        textView.setTextColor(getContext().getResources().getColorStateList(R.color.cs_menu_edit_color));

        actionButton.addView(textView);
        return actionButton;
    }

    @Override
    public boolean onPerformDefaultAction() {
        // Returning true reports the action as handled, so no default action runs.
        return true;
    }

    @Override
    public void onPrepareSubMenu(SubMenu subMenu) {
        super.onPrepareSubMenu(subMenu);
    }

    public static void setMenuTextColor(MenuItem item, @ColorInt int color) {
        View actionView = MenuItemCompat.getActionView(item);
        if (actionView != null) {
            if (actionView instanceof ViewGroup) {
                TextView textView = (TextView) ((ViewGroup) actionView).getChildAt(0);
                if (textView != null) {
                    textView.setTextColor(color);
                }
            }
        }
    }
}
