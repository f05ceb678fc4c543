/*
 * Shows a paged topic list. The layout is inflated once, then a pull-to-refresh frame, a
 * RecyclerView backed by TopicListAdapter and a load-more footer are wired up, and
 * TopicListViewModel's initial load is started. Three LiveData streams (initial load, refresh and
 * load more) fill the adapter and switch the alert view and footer between their loading, retry,
 * more and reset states. EventBus events patch rows in place, and a PlaceholderForumModel event
 * scrolls to the top and refreshes. Registration happens in initViews and is undone in onDestroy.
 */
package com.dratetia.libraries.clcommunity.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.event.AdmireTopicEvent
import com.dratetia.libraries.clcommunity.event.DelReplyEvent
import com.dratetia.libraries.clcommunity.event.NickEvent
import com.dratetia.libraries.clcommunity.extra.result.ViewState
import com.dratetia.libraries.clcommunity.model.chelunhui.PlaceholderForumModel
import com.dratetia.libraries.clcommunity.ui.main.decoration.CardDividerDecoration
import com.dratetia.libraries.clcommunity.ui.main.viewmodel2.TopicListViewModel
import com.dratetia.libraries.clcommunity.ui.reply.TopicListAdapter
import com.dratetia.support.clchelunhelper.common.ifNotEmpty
import com.dratetia.libraries.clcommunity.widget.DratetiaPtrRefresh
import com.dratetia.libraries.clui.loadmore.LoadMoreView
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import com.dratetia.support.clchelunhelper.event.AddReplyEvent
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import account.AccountHelper

/**
 * 贴子列表界面
 */
class MainListFragment : Fragment() {
    /**
     * Kept for the fragment's lifetime, so when onCreateView runs again the same view, adapter and
     * observers are reused instead of being rebuilt.
     */
    private lateinit var mView: View
    private lateinit var alertView: LoadingDataTipsView
    private lateinit var mPtrRefresh: DratetiaPtrRefresh
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var viewModel: TopicListViewModel
    private lateinit var mAdapter: TopicListAdapter
    private lateinit var mYFootView: LoadMoreView


    companion object {
        @JvmStatic
        fun newInstance(): MainListFragment {
            // The bundle carries no arguments; it only gives the fragment a non-null arguments
            // object.
            val bundle = Bundle()

            val fragment = MainListFragment()
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without this guard, a second onCreateView would register with EventBus again, which
        // EventBus rejects for an already registered subscriber, and it would also add duplicate
        // observers.
        if (!::mView.isInitialized) {
            mView = inflater.inflate(R.layout.clcom_fragment_list, null)
            initViews()
            observeViewModel()
        }
        return mView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here matches a registration that lasts as long as the fragment instance;
        // the isRegistered check covers a fragment whose onCreateView never ran.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }


    @Subscribe
    fun onEvent(event: PlaceholderForumModel) {
        // Jumps to the top before autoRefresh. autoRefresh opens the header and ends in
        // onRefreshBegin, which calls refresh().
        mRecyclerView.layoutManager?.scrollToPosition(0)
        mPtrRefresh.autoRefresh()
    }


    private fun initViews() {
        EventBus.getDefault().register(this)
        alertView = mView.findViewById(R.id.alertview)

        mPtrRefresh = mView.findViewById(R.id.clMulti_main_ptr_frame)

        mRecyclerView = mView.findViewById(R.id.mutiRecyclerView)

        val manager = LinearLayoutManager(activity)
        mRecyclerView.layoutManager = manager
        mAdapter = TopicListAdapter(this)
        mRecyclerView.adapter = mAdapter
        mRecyclerView.addItemDecoration(CardDividerDecoration())
        mPtrRefresh.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                // A pull starts only when the content is scrolled to its top; a downward drag in
                // mid-list just scrolls the list.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                refresh()
            }
        })
        // Keeps horizontal drags from starting a pull.
        mPtrRefresh.disableWhenHorizontalMove(true)

        mYFootView = LoadMoreView(activity, R.drawable.clcom_selector_list_item_white_gray, mRecyclerView)
        // Added as an adapter footer, so it stays the last row after setItems, addItems or
        // appendItems.
        mAdapter.addFooter(mYFootView)
        mYFootView.setOnMoreListener(object : LoadMoreView.OnMoreListener {
            override fun onLoadMore() {
                // The page that comes back is delivered through loadMoreResult. viewModel is
                // already set by then, because observeViewModel runs right after initViews.
                viewModel.loadMore()
            }
        })
    }

    private fun observeViewModel() {
        viewModel = ViewModelProviders.of(this).get(TopicListViewModel::class.java)
        alertView.stopLoading()
        // Observers are attached after this call. LiveData hands its latest value to a new active
        // observer, so early states are not lost.
        viewModel.loadInitial()

        /**
         * 下拉刷新回调
         */
        viewModel.refreshResult.observe(this, Observer { refreshResult ->
            mPtrRefresh.refreshComplete()
            // The header was already closed above for every status; only a successful result
            // changes the list.
            if (refreshResult?.status == ViewState.Status.SUCCESS) {
                // The first lambda handles non-empty data. An empty refresh leaves the list as it
                // was and only resets the footer.
                refreshResult.data.ifNotEmpty({ data ->
                    val datas = ArrayList<Any>()
                    // Copies the data so that removeAt below changes the copy and not the result
                    // held by the ViewModel.
                    datas.addAll(data)
                    // 删除Banner
                    if (mAdapter.removeBanner(datas) && !datas.isEmpty()) {
                        // The isEmpty check keeps removeAt(0) from throwing when the copy is
                        // empty.
                        datas.removeAt(0)
                    }
                    mAdapter.addItems(datas)
                    mAdapter.getItemOrPlaceholder(datas.size)
                    mRecyclerView.scrollToPosition(0)
                }, {
                    mYFootView.reset()
                })
            }
        })

        /**
         * 上拉列表加载更多回调
         */
        viewModel.loadMoreResult.observe(this, Observer { loadMoreResult ->
            if (loadMoreResult?.status == ViewState.Status.SUCCESS) {
                loadMoreResult.data.ifNotEmpty({ data ->
                    val datas = ArrayList<Any>()
                    datas.addAll(data)
                    if (mAdapter.removeBanner(datas, false) && !datas.isEmpty()) {
                        datas.removeAt(0)
                    }
                    mAdapter.appendItems(datas)
                    // Fewer than 5 items counts as the last page. For example, 3 items reset the
                    // footer, while 10 show "see more". The count uses data, not the copy after
                    // banner removal.
                    if (data.size < 5) {
                        mYFootView.reset()
                    } else {
                        mYFootView.showSeeMore(false)
                    }
                }, {
                    mYFootView.reset()
                })
            } else if (loadMoreResult?.status == ViewState.Status.LOADING) {
                mYFootView.showLoading()
            } else if (loadMoreResult?.status == ViewState.Status.FAILED) {
                // After a failed page load, the footer shows a reload message.
                mYFootView.showMessage("点击重新加载", true)
            }
        })


        viewModel.initResult.observe(this, Observer { initResult ->
            if (initResult?.status == ViewState.Status.SUCCESS) {
                alertView.hideAlert()
                // If the data is null or empty, the adapter and footer keep their earlier state,
                // and only the alert is hidden.
                initResult.data?.let {
                    it.ifNotEmpty({ data ->
                        mAdapter.setItems(data)
                        // Uses the same 5-item last-page threshold as load more.
                        if (data.size < 5) {
                            mYFootView.reset()
                        } else {
                            mYFootView.showSeeMore(false)
                        }
                    })
                }
            } else if (initResult?.status == ViewState.Status.LOADING) {
                alertView.showLoading()
            } else if (initResult?.status == ViewState.Status.FAILED) {
                alertView.showRetry(object : LoadingDataTipsView.RetryListener {
                    override fun onRetry() {
                        alertView.stopLoading()
                        // The retry goes through the initResult observer again, so the loading,
                        // success and failure handling repeat.
                        viewModel.loadInitial()
                    }
                })
            }
        })
    }

    private fun refresh() {
        viewModel.refresh()
    }

    /**
     * @param event 接收用户修改的昵称
     */
    @Subscribe
    fun onEvent(event: NickEvent) {
        // Passes the current user's uid from AccountHelper so the adapter can match that user's
        // rows to the new nickname.
        mAdapter.updateNick(event.nick, AccountHelper.getUid(activity))
    }

    /**
     * 接受点赞的话题Id 和 admions进行界面更新
     */
    @Subscribe
    fun onEvent(event: AdmireTopicEvent) {
        // Sends the topic id, the new admire flag and the admire count to the adapter.
        mAdapter.updateAdmire(event.tid, event.is_admire, event.admires)
    }

    /**
     * 接收发布回复成功事件
     *
     * @param event 增加话题列表回复数
     */
    @Subscribe
    fun onEvent(event: AddReplyEvent) {
        // Uses the tid of the newly posted reply's model.
        mAdapter.incrementReplyCount(event.model.tid)
    }

    /**
     * 删除回复回调
     */
    @Subscribe
    fun onEvent(event: DelReplyEvent) {
        // This is the counterpart of incrementReplyCount for a deleted reply.
        mAdapter.decrementReplyCount(event.tid)
    }
}
