package com.dratetia.libraries.clui.indicator

/**
 * Reports an item by its index together with its left coordinate.
 */
interface IndicatorCallback {
    fun onItemChanged(index: Int, left: Int)

    fun onItemSelected(index: Int, left: Int)
}
