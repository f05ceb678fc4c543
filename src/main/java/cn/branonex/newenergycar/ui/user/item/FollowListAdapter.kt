/*
 * A load-more list adapter that draws every Rank item through RankAdapter, registered once at
 * construction.
 */
package cn.branonex.newenergycar.ui.user.item

import cn.branonex.baojia.widget.listFragment.LoadMoreAdapter
import cn.branonex.newenergycar.model.wallet.Rank
import cn.branonex.newenergycar.ui.user.reply.RankAdapter

/**
 * 关注列表的数据的管理
 */
class FollowListAdapter : LoadMoreAdapter() {
    init {
        register(Rank::class.java, RankAdapter())
    }
}
