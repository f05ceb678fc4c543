/*
 * Returns a fixed gray color as an int, parsed from hex on each invoke.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.widget

import android.graphics.Color

internal object GrayColorProvider : Function0<Int> {
    override fun invoke(): Int {
        return Color.parseColor("#666876")
    }
}
