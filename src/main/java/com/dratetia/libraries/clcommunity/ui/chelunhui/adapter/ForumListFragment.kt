/*
 * A list adapter that binds each ForumModel item through one ForumAdapter built with the given
 * view type.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.adapter

import com.dratetia.libraries.clcommunity.model.ForumModel
import com.dratetia.libraries.clcommunity.ui.chelunhui.banner.ForumAdapter
import com.dratetia.support.cllistfragment.FragmentListAdapter

class ForumListFragment(viewType: Int) : FragmentListAdapter() {

    init {
        register(ForumModel::class.java, ForumAdapter(viewType))
    }
}
