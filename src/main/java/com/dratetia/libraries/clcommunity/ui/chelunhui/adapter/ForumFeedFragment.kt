/*
 * A list adapter that binds each ForumModel item through one SubCarAdapter built with the given
 * view type.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.adapter

import com.dratetia.libraries.clcommunity.model.ForumModel
import com.dratetia.libraries.clcommunity.ui.chelunhui.banner.SubCarAdapter
import com.dratetia.support.cllistfragment.FragmentListAdapter

class ForumFeedFragment(viewType: Int) : FragmentListAdapter() {

    init {
        register(ForumModel::class.java, SubCarAdapter(viewType))
    }
}
