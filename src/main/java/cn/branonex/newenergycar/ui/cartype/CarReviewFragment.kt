/*
 * Shows a feed of review topics for one car id, loaded 20 at a time from the feed service and only
 * ever extended, since refresh is off. initList reads the id and title, inflates a video layout
 * and builds HomeFeedAdapter around its player. That layout is added to rootView. initData places
 * one header model at the top and starts the first load. ReviewCallback puts the first page below
 * the headers and appends later pages. It ends loading when a page comes back short and stores the
 * server cursor `pos` for the next request.
 */
package cn.branonex.newenergycar.ui.cartype

import android.os.Bundle
import android.view.View
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.main.MainFlowResponse
import cn.branonex.newenergycar.state.NetworkState
import cn.branonex.newenergycar.ui.ContainerActivity
import cn.branonex.newenergycar.ui.main.home.HomeFeedAdapter
import cn.branonex.newenergycar.utils.getFeedService
import com.dratetia.libraries.clcommunity.model.EmptyForumModel
import com.dratetia.libraries.clui.adapter.ItemList
import com.dratetia.support.clmedia.video.ClVideoPlayerView
import com.dratetia.support.cllistfragment.BaseListFragment
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CarReviewFragment : BaseListFragment<HomeFeedAdapter>(), ContainerActivity.ToolbarHost {

    private var carId: String? = null

    private var title: String? = null

    /**
     * Cursor sent as pos in each request; null until a response carries one.
     */
    private var pos: String? = null

    private lateinit var playerView: ClVideoPlayerView
    private lateinit var mAdapter: HomeFeedAdapter

    override fun onRefresh() {

    }

    private val topics: ItemList = ItemList()

    /**
     * Rows kept above the topics; its size is the offset for inserting the first page.
     */
    private val headers: ItemList = ItemList()

    override fun initList() {
        super.initList()
        val bundle = arguments
        if (bundle != null) {
            carId = bundle.getString("id")
            title = bundle.getString("title")
            title?.let { setTitle(it) }
        }

        // mAdapter and playerView are set only when an activity is attached, and createAdapter
        // depends on that.
        activity?.let {
            val view = View.inflate(it, R.layout.list_item_video, null)
            playerView = view.findViewById(R.id.videoPlayer)
            mAdapter = HomeFeedAdapter(playerView, it)
            rootView.addView(view)
        }
    }

    override fun onLoadMore() {
        loadReviews()
    }

    private fun loadReviews() {
        carId?.let {
            getFeedService()
                .getEvaluationInfo(id = it, pos = pos, limit = 20)
                .enqueue(ReviewCallback(1, this))
        }
    }

    override fun createAdapter(): HomeFeedAdapter {
        return mAdapter
    }

    override fun initData(savedInstanceState: Bundle?) {
        refreshLayout.isEnabled = false
        // A single EmptyForumModel is the only header, so headers.size is 1.
        headers.add(EmptyForumModel())
        prependItems(headers)
        // The first request goes out with pos still null.
        loadReviews()
    }

    class ReviewCallback(
        private val expectedCode: Int,
        private val fragment: CarReviewFragment
    ) : Callback<MainFlowResponse> {

        override fun onFailure(call: Call<MainFlowResponse>?, t: Throwable?) {
            NetworkState.Finished
            fragment.showResult(fragment.pos == BaseListFragment.FIRST_PAGE_POS, "网络异常，无法获取数据", "网络异常，无法获取数据")
        }

        override fun onResponse(call: Call<MainFlowResponse>?, response: Response<MainFlowResponse>?) {
            val entity = response?.body()
            when {
                entity != null -> {
                    if (entity.code != expectedCode) {
                        val message = entity.message?.takeIf { it.isNotEmpty() }
                                ?: "服务器异常，无法获取数据"
                        NetworkState.Failed(message)
                        fragment.showResult(fragment.pos == BaseListFragment.FIRST_PAGE_POS, message, message)
                    } else {
                        val response = entity as MainFlowResponse
                        fragment.hideAlert()
                        fragment.completeRefresh()
                        val data = response.data
                        val feedList = data?.topic
                        // A null or empty topic list shows the empty-state message instead of
                        // ending paging.
                        if (!feedList.isNullOrEmpty()) {
                            val newItems = ItemList()
                            newItems.addAll(feedList)

                            if (fragment.pos == BaseListFragment.FIRST_PAGE_POS) {
                                // With one header and no topics, the index is 1 + 0 = 1, just
                                // below the header.
                                fragment.insertItems(newItems, fragment.headers.size + fragment.topics.size)
                            } else {
                                fragment.appendItems(newItems)
                            }

                            // 当加载的结果小于请求的数目时，判定为加载完毕
                            if (20 > newItems.size) {
                                // For example, 12 of 20 rows stops loading more, while a full 20
                                // keeps the load-more footer.
                                fragment.resetLoadMore()
                            } else {
                                fragment.updateLoadMoreView()
                                fragment.finishLoadMore()
                            }
                        } else {
                            fragment.showEmptyError("暂无评测资讯")
                        }
                        // The cursor is replaced only after the insert or append choice above, so
                        // that choice sees the pos used for this request.
                        data?.pos?.let {
                            fragment.pos = it
                        }
                    }
                }
                else -> {
                    NetworkState.Running
                    // A null body shows the server error text instead of a feed.
                    fragment.showResult(fragment.pos == BaseListFragment.FIRST_PAGE_POS, "服务器异常，无法获取数据", "服务器异常，无法获取数据")
                }
            }
        }
    }
}
