/*
 * Shows a video player over a paged feed of evaluation topics for one car type. initList reads the
 * car type id and series name from the arguments, inflates the player layout into the root view
 * and builds HomeFeedAdapter around that player. initData turns off pull-to-refresh, prepends an
 * EmptyForumModel placeholder and asks for the first page. Each request sends topicId and the
 * current seriesName; TopicCallback places the topics, updates the load-more state and then stores
 * the reply's pos in seriesName for the next request. Without a car_type_id argument, no request
 * is made.
 */
package cn.branonex.newenergycar.ui.lab

import android.os.Bundle
import android.view.View
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.main.MainFlowResponse
import cn.branonex.newenergycar.state.NetworkState.Failed
import cn.branonex.newenergycar.state.NetworkState.Finished
import cn.branonex.newenergycar.state.NetworkState.Running
import cn.branonex.newenergycar.ui.ContainerActivity.ToolbarHost
import cn.branonex.newenergycar.ui.main.home.HomeFeedAdapter
import cn.branonex.newenergycar.utils.getFeedService
import com.dratetia.libraries.clcommunity.model.EmptyForumModel
import com.dratetia.libraries.clui.adapter.ItemList
import com.dratetia.support.cllistfragment.BaseListFragment
import com.dratetia.support.clmedia.video.ClVideoPlayerView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VideoFragment : BaseListFragment<HomeFeedAdapter>(),
    ToolbarHost {
    /**
     * Taken from the car_type_id argument; loadTopics does nothing while it is null.
     */
    private var topicId: String? = null
    /**
     * Starts as null, is sent with every topic request and is overwritten by the pos of each
     * successful reply.
     */
    private var seriesName: String? = null
    private lateinit var playerView: ClVideoPlayerView
    private lateinit var mAdapter: HomeFeedAdapter
    private val topicItems = ItemList()
    /**
     * Holds the placeholder added in initData; its size plus the size of topicItems gives the
     * index where a first page is inserted.
     */
    private val commentItems = ItemList()
    /**
     * Used only to set the title.
     */
    private var carSeriesName: String? = null

    private fun loadTopics() {
        // Copied to a local variable so the non-null smart cast holds; a mutable property cannot
        // be smart-cast.
        val topicID = topicId
        if (topicID != null) {
            // The page size of 20 matches the check in TopicCallback, where a page with fewer than
            // 20 items resets load-more.
            getFeedService().getEvaluationInfo(
                topicID,
                seriesName,
                20,
            ).enqueue(TopicCallback(1, this))
        }
    }

    override fun onLoadMore() {
        loadTopics()
    }

    /**
     * Pull-to-refresh is turned off in initData, so this has nothing to do.
     */
    override fun onRefresh() {}

    override fun initData(savedInstanceState: Bundle?) {
        refreshLayout.isEnabled = false
        // The placeholder is added before the first request, so topics inserted at the start of
        // the list come after it.
        commentItems.add(EmptyForumModel())
        prependItems(commentItems)

        loadTopics()

    }

    override fun initList() {
        super.initList()
        val argument = arguments
        if (argument != null) {
            topicId = argument.getString("car_type_id")
            carSeriesName = argument.getString("car_series_name")
            if (carSeriesName != null) {
                setTitle(carSeriesName!!)
            }
        }
        val ctx = activity
        // The player and mAdapter are assigned only when an activity is attached.
        if (ctx != null) {
            val contentView = View.inflate(ctx, R.layout.lab_content_video_layout, null)
            playerView = contentView.findViewById(R.id.videoPlayer)
            mAdapter = HomeFeedAdapter(playerView, ctx)
            // The player layout is added to rootView next to the list, and the same player
            // instance is passed to the adapter.
            rootView.addView(contentView)
        }
    }

    override fun createAdapter() = mAdapter

    class TopicCallback(
        private val expectedCode: Int,
        private val fragment: VideoFragment,
    ) : Callback<MainFlowResponse> {
        override fun onResponse(call: Call<MainFlowResponse>?, response: Response<MainFlowResponse>?) {
            val body = response?.body()
            if (body != null) {
                if (body.code == expectedCode) {
                    fragment.hideAlert()
                    fragment.completeRefresh()
                    // A missing or empty topic list shows the empty error instead of changing the
                    // items.
                    body.data?.topic?.takeIf { it.isNotEmpty() }?.let { list ->
                        val items = ItemList().apply {
                            addAll(list)
                        }
                        // While seriesName still equals FIRST_PAGE_POS, items are inserted after
                        // the placeholder and any earlier topics; for example, 1 placeholder and 0
                        // topics gives index 1. Otherwise they are appended.
                        if (fragment.seriesName == BaseListFragment.FIRST_PAGE_POS)
                            fragment.insertItems(
                                items, fragment.commentItems.size + fragment.topicItems.size
                            )
                        else
                            fragment.appendItems(items)

                        // A short page, such as 12 of 20, resets load-more; a full page of 20
                        // keeps it active.
                        if (20 > items.size)
                            fragment.resetLoadMore()
                        else {
                            fragment.updateLoadMoreView()
                            fragment.finishLoadMore()
                        }
                    } ?: run {
                        fragment.showEmptyError("暂无评测资讯")
                    }
                    // pos is stored after the items are placed, so the FIRST_PAGE_POS check above
                    // sees the value that was sent with this request.
                    body.data?.pos?.let { fragment.seriesName = it }
                } else {
                    val message = body.message.orEmpty()
                    val state = Failed(message)
                }
            } else {
                val state = Running
            }
        }

        /**
         * A failure, like a non-matching code or a null body, leaves the list and the load-more
         * state unchanged.
         */
        override fun onFailure(call: Call<MainFlowResponse>?, t: Throwable?) {
            val state = Finished
        }

    }


}
