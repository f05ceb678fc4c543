/*
 * Adds menu items backed by BadgeActionProvider, always shown in the action bar, and updates their
 * badge counts. A tap on the custom action view goes through performIdentifierAction, so it
 * reaches the menu's usual item handling. setBadgeCount only touches items whose provider is a
 * BadgeActionProvider, and ignores all other items.
 */
package cn.branonex.baojia.widget.menu;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.core.view.ActionProvider;
import androidx.core.view.MenuItemCompat;

public class BadgeMenuHelper {
    public static MenuItem addBadgeMenuItem(final Menu menu, Context context, int groupId, final int itemId, int order, CharSequence title) {
        final MenuItem item = menu.add(groupId, itemId, order, title);
        MenuItemCompat.setActionProvider(item, new BadgeActionProvider(context));
        // Setting the provider is what creates the action view. It must not be null here, or the
        // next call fails.
        View badgeMenu = MenuItemCompat.getActionView(item);
        badgeMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A custom action view does not trigger menu item selection by itself, so the tap
                // is routed to the menu with flags 0.
                menu.performIdentifierAction(item.getItemId(), 0);
            }
        });
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return item;
    }

    public static void setBadgeCount(MenuItem item, int count) {
        ActionProvider actionProvider = MenuItemCompat.getActionProvider(item);
        if(actionProvider != null) {
            // Items with any other provider, or none, are left unchanged.
            if(actionProvider instanceof BadgeActionProvider) {
                BadgeActionProvider.setBadgeCount(item, count);
            }
        }
    }
}
