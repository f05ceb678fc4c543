/*
 * List adapter for live comments: load-more is turned off and every LiveCommentModel row is drawn
 * by one CommentBinder.
 */
package cn.branonex.newenergycar.ui.live.list

import cn.branonex.newenergycar.model.live.LiveCommentModel
import cn.branonex.newenergycar.ui.live.item.CommentBinder
import com.dratetia.support.cllistfragment.FragmentListAdapter

class CommentListFragment : FragmentListAdapter() {

    init {
        setLoadMoreEnabled(false)

        register(LiveCommentModel::class.java, CommentBinder())
    }

}
