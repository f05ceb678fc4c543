/*
 * Adds and styles toolbar menu items. Any item whose action provider is a TextActionProvider is
 * wired so that a click on its custom action view runs the item's menu action through
 * performIdentifierAction. The title and colour setters update the item and, for
 * TextActionProvider items, the text view inside the action view too.
 */
package com.branonex.libries.topic.compose;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.ColorInt;
import androidx.core.view.ActionProvider;
import androidx.core.view.MenuItemCompat;

import com.dratetia.libraries.clui.toolbar.ClToolbar;

public class MenuUtils {

    /**
     * titleStyle goes to inflateMenu, so it must be a menu resource id. Click wiring follows
     * inflation because it loops over the inflated items.
     */
    public static void applyToolbarStyle(ClToolbar toolbar, int titleStyle) {
        toolbar.inflateMenu(titleStyle);

        int size = toolbar.getMenu().size();

        for (int i = 0; i < size; i++) {
            final MenuItem item = toolbar.getMenu().getItem(i);
            ActionProvider actionProvider = MenuItemCompat.getActionProvider(item);
            if (actionProvider != null && actionProvider instanceof TextActionProvider) {
                // Forwards clicks on the custom action view to the menu with flags 0, so the item
                // is handled like a normal menu selection.
                MenuItemCompat.getActionView(item).setOnClickListener(v -> toolbar.getMenu().performIdentifierAction(item.getItemId(), 0));
            }
        }

    }

    /**
     * The Menu parameter is named toolbar. The item always shows as an action, so its text action
     * view sits in the bar and gets the same click forwarding.
     */
    public static MenuItem addActionMenuItem(Menu toolbar, Context context, int groupId, final int menuId, int index, CharSequence title) {
        final MenuItem item = toolbar.add(groupId, menuId, index, title);
        MenuItemCompat.setActionProvider(item, new TextActionProvider(context));
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        MenuItemCompat.getActionView(item).setOnClickListener(v -> toolbar.performIdentifierAction(item.getItemId(), 0));

        return item;
    }

    /**
     * Like addActionMenuItem but without a provider, so the standard title rendering and click
     * dispatch apply.
     */
    public static MenuItem addPlainMenuItem(Menu toolbar, Context context, int groupId, final int menuId, int index, CharSequence title) {
        final MenuItem item = toolbar.add(groupId, menuId, index, title);
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);

        return item;
    }

    /**
     * The title is set on the item first because refreshTitle copies item.getTitle into the action
     * view's first child.
     */
    public static void setMenuTitle(MenuItem item, CharSequence title) {
        item.setTitle(title);

        ActionProvider actionProvider = MenuItemCompat.getActionProvider(item);

        if (actionProvider != null) {
            if (actionProvider instanceof TextActionProvider) {
                TextActionProvider.refreshTitle(item);
            }
        }
    }

    public static void setMenuColor(MenuItem item, @ColorInt int color) {
        ActionProvider actionProvider = MenuItemCompat.getActionProvider(item);
        if (actionProvider != null) {
            if (actionProvider instanceof TextActionProvider) {
                TextActionProvider.setMenuTextColor(item, color);
            }
        }
    }
}
