/*
 * Lists BrowsingHistoryModel items through PostAdapter, handing it the caller's long-press
 * callback, which receives the row position and its model.
 */
package cn.branonex.newenergycar.ui.user.item

import cn.branonex.newenergycar.model.browsing.BrowsingHistoryModel
import cn.branonex.newenergycar.ui.user.reply.PostAdapter
import com.dratetia.support.cllistfragment.FragmentListAdapter

/**
 * 可以长按的LongClickListAdapter
 */
class LongClickListAdapter(longClickListener: (position: Int, model: BrowsingHistoryModel) -> Unit) : FragmentListAdapter() {
    init {
        register(BrowsingHistoryModel::class.java, PostAdapter(longClickListener))
    }
}
