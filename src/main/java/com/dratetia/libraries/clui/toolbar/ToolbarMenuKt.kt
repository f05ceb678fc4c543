package com.dratetia.libraries.clui.toolbar

import android.view.Menu
import android.view.MenuItem
import androidx.annotation.StringRes
import androidx.core.view.MenuItemCompat

/**
 * Add a text-menu.
 *
 * @param groupId The group identifier that this item should be a part of.
 *                    This can be used to define groups of items for batch state
 *                    changes. Normally use [Menu.NONE] when an item should
 *                    not be in a group.
 * @param itemId Unique item ID. Use [Menu.NONE] if you do not need a unique
 *                    ID.
 * @param order The order for the item. Use [Menu.NONE] if you do not care
 *                    about the order. See [MenuItem.getOrder].
 * @param titleRes The string resource of the menu's title to show in actionView.
 *
 * @return The newly added menu item.
 */
fun ClToolbar.addTextMenu(groupId: Int = 0, itemId: Int = 0, order: Int = 0, @StringRes titleRes: Int): MenuItem =
    addTextMenu(groupId, itemId, order, resources.getString(titleRes))

/**
 * The item is always shown, and its action view is a TextMenuProvider label instead of the
 * standard button.
 */
fun ClToolbar.addTextMenu(groupId: Int, itemId: Int, order: Int, title: CharSequence): MenuItem =
    menu.add(groupId, itemId, order, title)
        .apply {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            MenuItemCompat.setActionProvider(this, TextMenuProvider(context))
            // The custom action view receives the click, so it is passed on to the menu to run the
            // item's normal action.
            actionView.setOnClickListener {
                menu.performIdentifierAction(this.itemId, 0)
            }
        }

/**
 * A null title becomes empty text. Items whose provider is not TitleSettable are left unchanged.
 */
fun MenuItem.titleText(title: CharSequence?) {
    (MenuItemCompat.getActionProvider(this) as? TitleSettable)?.setTitle(title ?: "")
}

fun MenuItem.hideBadge() {
    (MenuItemCompat.getActionProvider(this) as? BadgeProvider)?.hideBadge()
}

/**
 * This goes through getBadgeDrawable, so it also attaches the badge if it was not attached. Items
 * without a BadgeProvider are ignored.
 */
fun MenuItem.showBadgeDot() {
    (MenuItemCompat.getActionProvider(this) as? BadgeProvider)?.getBadgeDrawable()?.clearNumber()
}
