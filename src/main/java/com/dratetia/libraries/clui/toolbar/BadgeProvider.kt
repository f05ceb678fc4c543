/*
 * Gives access to a menu item's badge drawable and a way to hide it.
 */
package com.dratetia.libraries.clui.toolbar

import com.dratetia.libraries.clui.badge.CLBadgeDrawable

interface BadgeProvider {

    fun getBadgeDrawable(): CLBadgeDrawable

    fun hideBadge()

}
