package com.dratetia.libraries.clui.indicator

/**
 * Reports an item by its index together with the total page count.
 */
interface IndicatorCallback {
    fun onItemChanged(index: Int, totalCount: Int)

    fun onItemSelected(index: Int, totalCount: Int)
}
