/*
 * Shows one forum's topic list in a recycler view, backed by a ForumViewModel built for the forum
 * id passed in the fragment arguments. Three LiveData streams feed the adapter, the alert view and
 * the footer: initial load, load-more and pull-to-refresh. EventBus events then patch single
 * topics in place. initListView must run before onRefresh, onLoadMore or any event handler,
 * because those use the lateinit adapter and viewModel.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.dratetia.libraries.clcommunity.event.AdoptTopicEvent
import com.dratetia.libraries.clcommunity.event.DelTopicEvent
import com.dratetia.libraries.clcommunity.event.EditEvent
import com.dratetia.libraries.clcommunity.event.NickEvent
import com.dratetia.libraries.clcommunity.extra.result.Resource
import com.dratetia.libraries.clcommunity.extra.result.ViewState.Status
import com.dratetia.libraries.clcommunity.ui.chelunhui.adapter.TopicListAdapter
import com.dratetia.libraries.clcommunity.ui.chelunhui.datasource.MainTopicLoader
import com.dratetia.libraries.clcommunity.ui.chelunhui.utils.ListBottomSpaceDecoration
import com.dratetia.libraries.clcommunity.ui.chelunhui.viewmodel.ForumViewModel
import com.dratetia.libraries.clcommunity.ui.chelunhui.viewmodel.ForumViewModelFactory
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.support.clchelunhelper.event.AddReplyEvent
import account.AccountHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class DratetiaHuiListFragment : BaseListFragment() {

    companion object Factory {
        /**
         * The id is stored under the key "fid", which is the only argument initListView reads
         * back.
         */
        fun newInstance(fid: String): Fragment = DratetiaHuiListFragment().apply {
            arguments = Bundle().apply {
                putString("fid", fid)
            }
        }
    }

    private lateinit var adapter: TopicListAdapter
    private lateinit var viewModel: ForumViewModel

    override fun initListView() {
        adapter = TopicListAdapter(this)

        val fid = arguments?.getString("fid")
        // A null or empty fid shows a tip and finishes the host activity. The early return leaves
        // viewModel unassigned and the fragment never registered with EventBus.
        if (null == fid || fid.isEmpty()) {
            TipsUtils.show(activity, "非法参数")
            activity?.finish()
            return
        }

        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(ListBottomSpaceDecoration())
        adapter.addFooter(footView)

        // Registration is paired with the isRegistered check in onDestroy. That check matters
        // because the early return above can skip registering.
        EventBus.getDefault().register(this)

        // The factory hands the forum id and a MainTopicLoader to the view model. The provider is
        // scoped to this fragment, so it returns the existing ForumViewModel when one is already
        // held.
        viewModel = ViewModelProviders.of(this, ForumViewModelFactory(fid, MainTopicLoader()))
                .get(ForumViewModel::class.java)
        // Null resources are ignored. A FAILED load shows a retry prompt whose callback simply
        // calls load again, which feeds back into this same observer.
        viewModel.loadStatus.observe(this, Observer<Resource<MutableList<Any>>> { resource ->
            if (null == resource) {
                return@Observer
            }
            when (resource.status) {
                Status.LOADING -> alertView.showLoading()
                Status.FAILED -> {
                    alertView.showRetry(object : LoadingDataTipsView.RetryListener {
                        override fun onRetry() {
                            viewModel.load()
                        }

                    })
                }
                Status.SUCCESS -> {
                    alertView.hideAlert()

                    val list = resource.data
                    // A non-empty result replaces all adapter items. An empty one shows the empty
                    // tip and resets the footer instead.
                    if (!list.isNullOrEmpty()) {
                        footView.showSeeMore(false)
                        adapter.setItems(list)
                    } else {
                        alertView.showEmptyTip("无数据")
                        footView.reset()
                    }
                }
                else -> {
                }
            }
        })
        // Unlike the initial load, success here appends to the existing items. Failures are
        // reported only in the footer, so the list already shown stays visible.
        viewModel.moreStatus.observe(this, Observer<Resource<MutableList<Any>>> { resource ->
            if (null == resource) {
                return@Observer
            }
            when (resource.status) {
                Status.LOADING -> footView.showLoading()
                Status.FAILED -> {
                    footView.showMessage("点击重新加载", true)
                }
                Status.SUCCESS -> {
                    alertView.hideAlert()
                    val list = resource.data
                    if (!list.isNullOrEmpty()) {
                        adapter.appendItems(list)
                        footView.showSeeMore(false)
                    } else {
                        footView.reset()
                    }
                }
                else -> footView.showSeeMore(false)
            }
        })
        // refreshComplete runs before the null check, so the pull indicator stops on every
        // emission. Only a non-empty SUCCESS replaces the items; failed or empty refreshes keep
        // the current list.
        viewModel.refreshStatus.observe(this, Observer<Resource<MutableList<Any>>> { resource ->
            ptrRefresh.refreshComplete()
            if (null == resource) {
                return@Observer
            }
            if (resource.status == Status.SUCCESS) {
                val list = resource.data
                if (!list.isNullOrEmpty()) {
                    footView.showSeeMore(false)
                    adapter.setItems(list)
                }
            }
        })

        // The footer is reset before the first load, and load then drives loadStatus through
        // LOADING to its result.
        footView.reset()
        viewModel.load()
    }

    override fun onRefresh() {
        viewModel.refresh()
    }

    override fun onLoadMore() {
        viewModel.more()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Each subscriber below updates the adapter in place by topic id or user, without reloading
     * from the view model.
     */
    @Subscribe
    fun onEvent(event: DelTopicEvent) {
        adapter.removeTopic(event.tid)
    }

    @Subscribe
    fun onEvent(even: EditEvent) {
        adapter.updateTopic(even.model);
    }

    @Subscribe
    fun onEvent(event: NickEvent) {
        // The new nick is passed together with the uid AccountHelper returns for this activity, so
        // the adapter receives both values.
        adapter.updateUserNick(event.nick, AccountHelper.getUid(activity))
    }

    @Subscribe
    fun onEvent(even: AdoptTopicEvent) {
        adapter.markAdopted(even.tid, even.good_answer)
    }

    @Subscribe
    fun onEvent(event: AddReplyEvent) {
        // The reply count is raised by topic id taken from the event's model.
        adapter.increaseReplyCount(event.model.tid)
    }
}
