/*
 * Describes one bottom tab: its label, icon selector, fragment class and tag.
 */
package cn.branonex.newenergycar.tabs

import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment

data class TabData (
        val title: String,
        @DrawableRes val icon: Int,
        var fragment: Class<out Fragment>,
        val tag: String
)
