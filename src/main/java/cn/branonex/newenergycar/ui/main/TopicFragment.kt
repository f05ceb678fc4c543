/*
 * Shows a paged information flow under one header item and a video player view, loading each page
 * by cursor. initData needs initList to have run first, because it reads the lateinit playerView
 * that initList creates, and createAdapter returns the mAdapter built there. Each load asks
 * getInfoFlow for 20 items after the cursor held in cateId. TopicCallback then inserts a
 * placeholder stub into the page and either replaces everything after the header or appends,
 * depending on loadingMore. It also updates the load-more state and stores the returned pos as the
 * next cursor. A CarPicEventMarker event resets the cursor to FIRST_PAGE_POS and reloads when the
 * fragment is visible.
 */
package cn.branonex.newenergycar.ui.main

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.event.CarPicEventMarker
import cn.branonex.newenergycar.model.ModelStub
import cn.branonex.newenergycar.model.main.MainFlowResponse
import cn.branonex.newenergycar.state.NetworkState.Running
import cn.branonex.newenergycar.ui.main.behavior.MainHeadBehavior.ScrollableContainer
import cn.branonex.newenergycar.ui.main.divider.DividerDecoration
import cn.branonex.newenergycar.ui.main.home.FragmentHomeFeedAdapter
import cn.branonex.newenergycar.ui.main.home.HomeFeedAdapter
import cn.branonex.newenergycar.utils.getFeedService
import com.dratetia.libraries.clcommunity.model.EmptyForumModel
import com.dratetia.libraries.clui.adapter.ItemList
import com.dratetia.support.clmedia.video.ClVideoPlayerView
import com.dratetia.support.clmedia.video.controller.PlayerHelper
import com.dratetia.support.cllistfragment.BaseListFragment
import com.dratetia.support.clutils.util.DensityUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class TopicFragment : BaseListFragment<HomeFeedAdapter>(), ScrollableContainer {

    /**
     * Holds the paging cursor rather than a fixed category. It is null before the first response,
     * replaced by each response's pos, and reset to FIRST_PAGE_POS by the event.
     */
    private var cateId: String? = null
    private lateinit var listener: RecyclerView.OnScrollListener
    /**
     * Holds the single EmptyForumModel header. Its size is the offset after which refreshed items
     * are placed.
     */
    private val headerList = ItemList()
    private val topicList = ItemList()
    /**
     * True after onLoadMore and false after an event reset. The callback reads it to choose
     * between appending and replacing.
     */
    private var loadingMore = false
    /**
     * Mirrors setUserVisibleHint and gates the reload that the event triggers.
     */
    private var visibleToUser = false
    private lateinit var playerView: ClVideoPlayerView
    private lateinit var mAdapter: HomeFeedAdapter

    companion object {
        fun newInstance(): TopicFragment {
            val args = Bundle()
            val fragment = TopicFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getScrollableView(): View {
        return mRecyclerView
    }

    override fun createAdapter(): HomeFeedAdapter {
        return mAdapter
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Pulling to refresh is disabled, and onRefresh is empty, so new data only comes from
        // load-more or the event.
        mPtrRefresh.isEnabled = false
        headerList.add(EmptyForumModel())

        EventBus.getDefault().register(this)
        // Keeps the shared player view in step with list scrolling. The listener is stored in a
        // field after being added to the list.
        listener = ClVideoPlayerView.ScrollSyncListener(playerView, null)
        mRecyclerView.addOnScrollListener(listener)
        context?.let {
            mRecyclerView.addItemDecoration(
                DividerDecoration(
                    it,
                    R.drawable.listitem_normal_line,
                    DensityUtils.dp2px(10f),
                    0,
                    0,
                    0
                )
            )
        }
        // The header is added before the first request, so the offsets computed in the callback
        // already count it.
        prependItems(headerList)

        loadCategories()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onLoadMore() {
        loadingMore = true
        loadCategories()
    }

    private fun loadCategories() {
        // With a null cursor on the first call, the service receives cateId as null and a page
        // size of 20.
        getFeedService()
            .getInfoFlow(cateId, 20)
            .enqueue(TopicCallback(1, this, this))
    }

    override fun initList() {
        super.initList()
        activity?.let {
            // The header layout holds the video player. The same playerView instance is given to
            // the adapter and to the scroll listener.
            val view = View.inflate(it, R.layout.view_user_follow_header, null)
            playerView = view.findViewById(R.id.videoPlayer)
            mAdapter = FragmentHomeFeedAdapter(playerView, it, this)
            rootView.addView(view)
        }
    }

    override fun onRefresh() {
    }

    class TopicCallback(
        val code: Int,
        private val fragment: TopicFragment,
        context: TopicFragment,
    ) :
        Callback<MainFlowResponse> {
        override fun onResponse(
            call: Call<MainFlowResponse>?,
            response: Response<MainFlowResponse>?
        ) {
            val data = response?.body()
            if (data != null) {
                if (data.code == code) {
                    // The loading view is hidden only for a matching code. Other outcomes go
                    // through showResult.
                    fragment.hideLoading()
                    data.data?.topic?.let { topics ->
                        val list = ItemList()
                        list.addAll(topics)
                        fragment.addPlaceholder(list)
                        // Replacing removes from the offset after the header and topicList up to
                        // the adapter's itemCount, then inserts at that offset. With one header
                        // and an empty topicList, the offset is 1.
                        if (!fragment.loadingMore) {
                            // 刷新时替换头部之后的全部条目
                            fragment.removeItems(
                                fragment.headerList.size + fragment.topicList.size,
                                fragment.mAdapter.itemCount
                            )
                            fragment.insertItems(list, fragment.headerList.size + fragment.topicList.size)
                        } else {
                            fragment.appendItems(list)
                        }
                    }
                    // needLoadMore is true when topics are null or empty. Non-empty pages trigger
                    // updateLoadMoreView and finishLoadMore; an empty page triggers resetLoadMore.
                    val needLoadMore = data.data?.topic.isNullOrEmpty()
                    if (!needLoadMore) {
                        fragment.updateLoadMoreView()
                        fragment.finishLoadMore()
                    } else {
                        fragment.resetLoadMore()
                    }
                    // A null pos leaves the previous cursor in place, so the next load-more
                    // repeats the same request.
                    data.data?.pos?.let { fragment.cateId = it }
                    return
                } else {
                    val message = data.message?.takeIf { it.isNotEmpty() } ?: "服务器异常，无法获取数据"
                    // A mismatched code shows the server message, or a fixed error text when the
                    // message is null or empty.
                    fragment.showResult(fragment.cateId == BaseListFragment.FIRST_PAGE_POS, message, message)
                    return
                }
            } else {
                Running
            }
            // The first argument is true only while the cursor equals FIRST_PAGE_POS, that is, right
            // after an event reset.
            fragment.showResult(fragment.cateId == BaseListFragment.FIRST_PAGE_POS, "暂无内容", "暂无内容")
        }

        /**
         * Network errors show their own message, using the same first-page test as the other
         * outcomes.
         */
        override fun onFailure(call: Call<MainFlowResponse>?, t: Throwable?) {
            val message = "网络异常，无法获取数据"
            fragment.showResult(fragment.cateId == BaseListFragment.FIRST_PAGE_POS, message, message)
        }
    }

    @Subscribe
    fun onEvent(event: CarPicEventMarker) {
        // Resetting both values makes the next response replace the list from the header onward
        // instead of appending.
        cateId = FIRST_PAGE_POS
        loadingMore = false
        // When the fragment is hidden, the reset cursor is kept and used by the next load.
        if (visibleToUser) {
            loadCategories()
        }
    }

    override fun onPause() {
        super.onPause()

        // The playback position is saved before playback stops, and then the player is hidden
        // until it is shown again.
        playerView.let {
            PlayerHelper.syncPositionOnPause(it)
            it.stopPlayback()
            it.visibility = View.GONE
        }
    }

    override fun setUserVisibleHint(visible: Boolean) {
        super.setUserVisibleHint(visible)
        visibleToUser = visible
    }

    // 占位项插在第4条的位置，不足4条时追加到末尾
    private fun addPlaceholder(list: ItemList) {
        // A page of 6 gets the stub at index 3 and grows to 7 items. A page of 2 gets the stub
        // appended at index 2.
        if (list.size >= 4) {
            list.add(3, ModelStub())
        } else {
            list.add(ModelStub())
        }
    }
}
