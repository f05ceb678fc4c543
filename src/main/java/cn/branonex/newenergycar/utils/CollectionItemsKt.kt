/*
 * Wraps a plain list in a new ItemList and passes it, together with the refresh flag and the first
 * state, to the fragment's updateList.
 */
package cn.branonex.newenergycar.utils

import com.dratetia.libraries.clui.adapter.ItemList
import com.dratetia.support.cllistfragment.BaseListFragment
import com.dratetia.support.cllistfragment.FragmentListAdapter

fun <T: FragmentListAdapter> BaseListFragment<T>.handleItems(list: List<Any>, refresh: Boolean, firstState: Int) {
    val itemList = ItemList()
    itemList.addAll(list)
    updateList(itemList, refresh, firstState)
}
