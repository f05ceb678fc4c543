/*
 * Scrolls the list so the group at index sits at the top, with zero offset, when the posted task
 * runs.
 */
package cn.branonex.newenergycar.ui.cartype

import com.dratetia.libraries.clui.adapter.ItemList

internal class ScrollToPositionRunnable(private val index: Int, private val callback: ConditionsLoadedCallback, private val itemList: ItemList) : Runnable {
    override fun run() {
        callback.manager.scrollToPositionWithOffset(index, 0)
    }
}
