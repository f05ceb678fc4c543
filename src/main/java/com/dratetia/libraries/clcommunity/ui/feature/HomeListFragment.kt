/*
 * Shows a two-column staggered feed of video topics backed by VideoTopicViewModel. onInit sets up
 * the grid and a skeleton placeholder list, binds the view model and starts the first request. It
 * then observes list, load-more state and count data, while refresh and load-more are forwarded to
 * the view model. Clicking a topic opens VideoListActivity with the full topic list. An EventBus
 * subscription, registered in onInit and removed in onDestroy, scrolls the list back to the top.
 */
package com.dratetia.libraries.clcommunity.ui.feature

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.extra.ListState
import com.dratetia.libraries.clcommunity.extra.result.ChangeObserver
import com.dratetia.libraries.clcommunity.ui.feature.feed.FeedAdapter
import com.dratetia.libraries.clcommunity.ui.feature.viewmodel.VideoTopicViewModel
import com.dratetia.libraries.clcommunity.ui.information.c.MasonryItemDecoration
import com.dratetia.libraries.clcommunity.ui.information.c.MasonrySpacingDecoration
import com.dratetia.libraries.clcommunity.util.color
import com.dratetia.libraries.clcommunity.util.statEvent
import com.dratetia.libries.clvideolist.VideoListActivity
import com.dratetia.libraries.clui.adapter.ItemList
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.support.clchelunhelper.util.ChHelperUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HomeListFragment : BaseListFragment<FeedAdapter>() {
    private lateinit var viewModel: VideoTopicViewModel
    /**
     * Created on first use without locking, so it must first be touched on one thread; Handler()
     * binds to that thread's looper, and showTip uses it to hide the tip later.
     */
    private val handler by lazy(LazyThreadSafetyMode.NONE) { Handler() }

    companion object Factory {
        fun newInstance(): HomeListFragment {
            val args = Bundle()
            val fragment = HomeListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onInit(bundle: Bundle?) {
        // This pairs with the unregister in onDestroy, so onEvent is delivered only between those
        // two calls.
        EventBus.getDefault().register(this)

        val sglm = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // GAP_HANDLING_NONE keeps the layout manager from moving items between columns to close
        // gaps.
        sglm.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        mRecyclerView.layoutManager = sglm
        mRecyclerView.addItemDecoration(MasonryItemDecoration())

        // The skeleton list gets its own manager with the same two columns, so placeholders line
        // up with the real grid.
        skeletonRecyclerView.recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL).apply {
            gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        }
        skeletonRecyclerView.recyclerView.addItemDecoration(MasonrySpacingDecoration())

        initSkeleton()

        viewModel = ViewModelProviders.of(this).get(VideoTopicViewModel::class.java)
        ListBinder.bind(viewModel, this, "暂无内容", 1)

        // The first load starts here; results arrive through the observers registered below.
        viewModel.request()

        // finishRefresh runs on every state change; Finished and Error then each show a different
        // error tip, and other states show none.
        viewModel.moreStateData.observe(this, ChangeObserver { it ->
            finishRefresh()
            if (it == ListState.Finished) {
                TipsUtils.showError(context, "网络异常")
            } else if (it is ListState.Error) {
                TipsUtils.showError(context, "加载失败")
            }
        })

        viewModel.listData.observe(this, ChangeObserver {
            val items = ItemList()
            items.addAll(it)
            addItems(items, 0)
        })

        viewModel.countData.observe(this, ChangeObserver { it ->
            showTip(it)
        })

        mRootView.setBackgroundColor(Color.parseColor("#f5f5f5"))
    }

    override fun createAdapter(): FeedAdapter {
        // The view model is read only when an item is clicked, not when the adapter is built.
        // Nothing happens if dataLiveData1 has no value.
        return FeedAdapter({ _, topic ->
            viewModel.dataLiveData1.value?.let { items ->
                val reportKey = topic.reportKey
                statEvent("cl_homelist_shortvideo_click", reportKey ?: "")
                // The index is the topic's position in getAllVideoTopics(), or -1 if it is absent,
                // and the list is copied into a new ArrayList before launch.
                VideoListActivity.launchWithList(mRootView.context, null, topic.tid, viewModel.getAllVideoTopics().indexOf(topic), ArrayList(viewModel.getAllVideoTopics()), viewModel.cursorId, items.type, items.from, "")
            }
        }, this)
    }

    private fun showTip(count: Int) {
        tipsView.visibility = View.VISIBLE
        // A count of 0 shows the orange no-update tip; any other count shows the blue update tip.
        if (count == 0) {
            tipsView.text = "暂无更新，休息一会儿吧"
            tipsView.setBackgroundColor(color(R.color.cl_light_orange))
            tipsView.setTextColor(color(R.color.cl_orange))
        } else {
            tipsView.text = "为您更新了一组内容"
            tipsView.setBackgroundColor(color(R.color.cl_light_blue))
            tipsView.setTextColor(color(R.color.cl_blue))
        }
        // Each call posts its own hide after 1500 ms, so a tip shown less than 1500 ms after
        // another is hidden when the earlier delay ends.
        handler.postDelayed({
            tipsView.visibility = View.GONE
        }, 1500)
    }

    private fun initSkeleton() {
        skeletonRecyclerView.apply {
            // Ten placeholder rows of the common skeleton layout are shown.
            setSkeletonCount(10)
            showSkeletonLayout(R.layout.cc_item_common_skeleton)
        }
    }

    override fun onLoadMore() {
        viewModel.loadMore()
    }

    override fun onRefresh() {
        viewModel.refresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Any posted ChHelperUtils event scrolls the feed smoothly back to the first item.
     */
    @Subscribe
    fun onEvent(event: ChHelperUtils) {
        mRecyclerView.smoothScrollToPosition(0)
    }
}
