/*
 * Adds a batch of items to the end of the adapter's existing list and redraws the whole list; a
 * batch that fails either emptiness check leaves the list and display untouched.
 */
package com.dratetia.libraries.clinfo.ui.info.adapter

import com.dratetia.libraries.clui.adapter.ItemList
import com.dratetia.support.cllistfragment.FragmentListAdapter
import com.dratetia.support.clutils.util.ClutilsCheck

class InfoListAdapter : FragmentListAdapter() {
    override fun appendItems(items: ItemList) {
        if (!ClutilsCheck.isEmpty(items) && !items.isEmpty()) {
            getItems().addAll(items)
            notifyDataSetChanged()
        }
    }
}
