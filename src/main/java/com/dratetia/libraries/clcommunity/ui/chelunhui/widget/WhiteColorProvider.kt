/*
 * Returns opaque white as a color int, parsed from hex on each invoke.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.widget

import android.graphics.Color

internal object WhiteColorProvider : Function0<Int> {
    override fun invoke(): Int {
        return Color.parseColor("#FFFFFF")
    }
}
