/*
 * Serves as the base for topic list adapters, syncing each topic author's following flag with user
 * events and removing rows along with a refresh of the row above.
 */
package com.dratetia.libraries.clcommunity.ui.reply

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.dratetia.libraries.clcommunity.CommunityEvents
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clui.adapter.HeaderFooterAdapter
import com.dratetia.libraries.clui.tips.dialog.TipsDialog

abstract class BaseTopicAdapter(fragment: Fragment) : HeaderFooterAdapter<Any>() {

    init {
        TipsDialog(fragment.activity)
        // 同步列表中对应用户的关注状态
        CommunityEvents.getUidEvents().observe(fragment, Observer<Pair<String, Int>?> { pair ->
            if (pair != null) {
                // Every MainTopicModel row by that uid is updated, but no notify call is made
                // here.
                items.filterIsInstance<MainTopicModel>().forEach { model ->
                    if (model.user?.uid == pair.first) {
                        model.user?.is_following = pair.second
                    }
                }
            }
        })
    }

    fun removeItem(item: Any, position: Int) {
        if (items.remove(item)) {
            notifyItemRemoved(position)
            if (position > 0) {
                // Removing row 4 refreshes row 3 with the "ignore" payload; row 0 has no row above
                // it.
                notifyItemChanged(position - 1, "ignore")
            }
        }
    }
}
