package cn.branonex.newenergycar.extra;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.core.view.MenuItemCompat;

import cn.branonex.newenergycar.widget.toolbar.ToolbarActionProvider;

/**
 * Adds a menu item that is always shown in the toolbar as a ToolbarActionProvider view, and routes
 * taps on that view back through the menu so they act like a normal selection of the item.
 */
public class MenuItemHelper {

    public static MenuItem addMenuItem(final Menu menu, Context context, int groupId,
                                       final int itemId, int order, CharSequence title) {
        final MenuItem item = menu.add(groupId, itemId, order, title);
        MenuItemCompat.setActionProvider(item, new ToolbarActionProvider(context));
        // The action view comes from the provider set just above, so these two calls must stay in
        // this order. Taps on a custom action view do not select the item by themselves, so this
        // listener asks the menu to perform the item's id, which reaches the usual item-selected
        // handling.
        MenuItemCompat.getActionView(item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.performIdentifierAction(item.getItemId(), 0);
            }
        });
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return item;
    }

}
