/*
 * Mixes activity items, section-title strings and exercise rows in one header/footer list, with
 * each kind bound by its own binder; the activity and exercise binders also receive the keyword.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.adapter

import com.dratetia.libraries.clcommunity.model.detail.ActivityItem
import com.dratetia.libraries.clcommunity.ui.chelunhui.banner.ExerciseAdapter
import com.dratetia.libraries.clcommunity.ui.chelunhui.banner.HotExerciseAdapter
import com.dratetia.libraries.clcommunity.ui.chelunhui.banner.SectionTitleAdapter
import com.dratetia.libraries.clui.adapter.HeaderFooterAdapter

internal class MixedListAdapter(private val keyword: String?) : HeaderFooterAdapter<Any>() {

    init {
        register(ActivityItem::class.java, HotExerciseAdapter(keyword))
        register(String::class.java, SectionTitleAdapter())
        register(ItemTypes::class.java, ExerciseAdapter(keyword))
    }

    // Items with old == 1 are bound by the ItemTypes binder
    override fun getItemClass(item: Any): Class<out Any> {
        // Every other item, including an ActivityItem whose old is not 1, uses the superclass
        // lookup.
        return if ((item as? ActivityItem)?.old == 1) {
            ItemTypes::class.java
        } else {
            super.getItemClass(item)
        }
    }
}
