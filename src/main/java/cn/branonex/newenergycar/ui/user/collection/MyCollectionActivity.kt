/*
 * Hosts the collection screen as three tabs (car series, articles and topics), each backed by its
 * own list fragment. The titles and fragments lists pair up by position, so their order must
 * match.
 */
package cn.branonex.newenergycar.ui.user.collection

import android.content.Context
import android.content.Intent
import cn.branonex.newenergycar.ui.BaseTabActivity

class MyCollectionActivity : BaseTabActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, MyCollectionActivity::class.java))
        }
    }

    override fun loadFragments() {
        title = "我的收藏"
        setTabTitles(listOf("车系", "文章", "话题"))
        setFragments(listOf(
                FavoriteListFragment.newInstance(),
                ArticleCollectionFragment.newInstance(),
                TopicCollectionFragment.newInstance()
        ))
    }
}
