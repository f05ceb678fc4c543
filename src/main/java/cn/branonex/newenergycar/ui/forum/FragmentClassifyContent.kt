package cn.branonex.newenergycar.ui.forum

import android.os.Bundle
import cn.branonex.newenergycar.api.DratetiaApi
import cn.branonex.newenergycar.event.CarEventMarker
import cn.branonex.newenergycar.model.dratetia.TopicPageResponse
import cn.branonex.newenergycar.ui.forum.topic.ForumMainAdapter
import com.dratetia.libraries.clui.adapter.ItemList
import com.dratetia.support.cldata.ApiFactory
import com.dratetia.support.cllistfragment.BaseListFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * One tab of a forum's main page: the forum's topics in one classification (1001 精华,
 * 1002 最新回帖, 1003 最新发帖), 20 a page, with the server's pos as the cursor.
 */
class FragmentClassifyContent : BaseListFragment<ForumMainAdapter>() {

    private lateinit var listAdapter: ForumMainAdapter
    private var fid: String? = null
    private var classify = 0
    /** null until the first page has come back; the next page is asked from it. */
    private var cursor: String? = null

    override fun initList() {
        super.initList()
        listAdapter = ForumMainAdapter()
        arguments?.let {
            fid = it.getString(ARG_FID)
            classify = it.getInt(ARG_CLASSIFY)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /** The forum page was refreshed, or a topic or reply was sent: back to the first page. */
    @Subscribe
    fun onEvent(e: CarEventMarker) {
        onRefresh()
    }

    override fun createAdapter(): ForumMainAdapter = listAdapter

    override fun initData(savedInstanceState: Bundle?) {
        showAlertLoading()
        loadTopics()
    }

    /** Pull to refresh: back to the first page. */
    override fun onRefresh() {
        cursor = null
        loadTopics()
    }

    /** Load more: the page after the cursor. */
    override fun onLoadMore() {
        loadTopics()
    }

    private fun loadTopics() {
        val firstPage = cursor == null
        ApiFactory.create(DratetiaApi::class.java)
            .getPostsByUrl(TOPIC_LIST_URL, fid, 0, PAGE_SIZE, cursor, classify, null)
            .enqueue(object : Callback<TopicPageResponse> {
                override fun onResponse(call: Call<TopicPageResponse>?, response: Response<TopicPageResponse>?) {
                    if (activity == null) {
                        return
                    }
                    completeRefresh()
                    hideAlert()
                    val body = response?.body()
                    if (body == null || body.code != 1) {
                        showResult(firstPage, body?.msg, EMPTY_TEXT)
                        return
                    }
                    val list = ItemList()
                    body.listData?.let { list.addAll(it) }
                    if (firstPage && list.isEmpty()) {
                        showResult(true, null, EMPTY_TEXT)
                        return
                    }
                    updateList(list, firstPage, PAGE_SIZE)
                    body.pos?.let { cursor = it }
                }

                override fun onFailure(call: Call<TopicPageResponse>?, t: Throwable?) {
                    if (activity == null) {
                        return
                    }
                    completeRefresh()
                    showResult(firstPage, null, null)
                }
            })
    }

    companion object {
        private const val ARG_FID = "tag_forum_id"
        private const val ARG_CLASSIFY = "classify"
        private const val PAGE_SIZE = 20
        private const val TOPIC_LIST_URL = "forum/topic_list"
        private const val EMPTY_TEXT = "暂无帖子"

        fun create(fid: String, classify: Int): FragmentClassifyContent {
            return FragmentClassifyContent().apply {
                arguments = Bundle().apply {
                    putString(ARG_FID, fid)
                    putInt(ARG_CLASSIFY, classify)
                }
            }
        }
    }
}
