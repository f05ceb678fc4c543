/*
 * Shows the topic list of one forum, named by the "fid" argument, in a pull-to-refresh list with a
 * footer. initListView wires up the adapter and a ForumViewModel built from that fid and a
 * FlatTopicLoader, then observes three LiveData streams. loadStatus drives the first page and the
 * full-screen alert view, moreStatus appends further pages through the footer, and refreshStatus
 * replaces the items. onRefresh and onLoadMore only forward to the view model, while EventBus
 * events raised elsewhere patch single topics in the adapter instead of reloading.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.dratetia.libraries.clcommunity.event.AdmireTopicEvent
import com.dratetia.libraries.clcommunity.event.AdoptTopicEvent
import com.dratetia.libraries.clcommunity.event.DelTopicEvent
import com.dratetia.libraries.clcommunity.event.EditEvent
import com.dratetia.libraries.clcommunity.event.EditTypeEvent
import com.dratetia.libraries.clcommunity.event.NickEvent
import com.dratetia.libraries.clcommunity.extra.result.ViewState
import com.dratetia.libraries.clcommunity.ui.chelunhui.adapter.MixedTopicAdapter
import com.dratetia.libraries.clcommunity.ui.chelunhui.datasource.FlatTopicLoader
import com.dratetia.libraries.clcommunity.ui.chelunhui.utils.ListBottomSpaceDecoration
import com.dratetia.libraries.clcommunity.ui.chelunhui.viewmodel.ForumViewModelFactory
import com.dratetia.libraries.clcommunity.ui.chelunhui.viewmodel.ForumViewModel
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.support.clchelunhelper.event.AddReplyEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import account.AccountHelper

class ThreadListFragment : BaseListFragment() {

    companion object Factory {
        fun newInstance(fid: String): Fragment {
            return ThreadListFragment().apply {
                arguments = Bundle().apply {
                    putString("fid", fid)
                }
            }
        }
    }

    /**
     * Created first thing in initListView, before EventBus registration, so the event handlers
     * below never reach it uninitialized.
     */
    private lateinit var adapter: MixedTopicAdapter

    private lateinit var viewModel: ForumViewModel


    override fun initListView() {
        adapter = MixedTopicAdapter(this)
        // A missing or empty fid closes the screen at once; the return skips EventBus registration
        // and the view model, which onDestroy has to allow for.
        val fid = arguments?.getString("fid");
        if (fid.isNullOrEmpty()) {
            TipsUtils.show(activity, "非法参数")
            activity?.finish()
            return;
        }
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(ListBottomSpaceDecoration())

        // The footer is added once here; the observers below only switch its mode between loading,
        // message, see-more and reset.
        adapter.addFooter(footView)
        EventBus.getDefault().register(this)

        // The factory passes the fid and loader to the view model; ViewModelProviders keeps the
        // same instance for this fragment across configuration changes, so the observers reattach
        // to data already loaded.
        viewModel = ViewModelProviders.of(this, ForumViewModelFactory(fid, FlatTopicLoader()))[ForumViewModel::class.java]

        // Null emissions and any status other than the three handled ones are ignored.
        viewModel.loadStatus.observe(this, Observer { resource ->
            if (resource != null) {
                when (resource.status) {
                    ViewState.Status.LOADING -> {
                        alertView.showLoading()
                    }
                    ViewState.Status.FAILED -> {
                        // The retry button repeats the whole initial load, not a refresh.
                        alertView.showRetry(object : LoadingDataTipsView.RetryListener {
                            override fun onRetry() {
                                viewModel.load()
                            }
                        })
                    }
                    ViewState.Status.SUCCESS -> {
                        alertView.hideAlert()
                        val resultTopics = resource.data
                        if (resultTopics != null && resultTopics.isNotEmpty()) {
                            footView.showSeeMore(false)
                            adapter.setItems(resultTopics)
                            //超过10条才继续加载更多
                            if (resultTopics.size > 10) {
                                footView.showSeeMore(false)
                            } else {
                                footView.reset()
                            }
                        } else {
                            // A null or empty first page shows the empty tip instead of a list,
                            // with the footer back in its default state.
                            alertView.showEmptyTip("无数据")
                            footView.reset()
                        }
                    }
                    else -> {
                    }
                }
            }
        })

        // Paging only ever appends; a failure turns the footer into a tappable retry message and
        // leaves the items already loaded untouched.
        viewModel.moreStatus.observe(this, Observer { resource ->
            if (resource != null) {
                when (resource.status) {
                    ViewState.Status.LOADING -> {
                        footView.showLoading()
                    }
                    ViewState.Status.FAILED -> {
                        footView.showMessage("点击重新加载", true)
                    }
                    ViewState.Status.SUCCESS -> {
                        alertView.hideAlert()
                        val resultTopics = resource.data
                        if (resultTopics != null && resultTopics.isNotEmpty()) {
                            adapter.appendItems(resultTopics)
                            footView.showSeeMore(false)
                        } else {
                            // An empty page resets the footer without changing the list.
                            footView.reset()
                        }
                    }
                    else -> {
                    }
                }
            }
        })
        // refreshComplete runs on every emission, including null and failed ones, so the pull
        // indicator always stops. Only a non-empty success replaces the items, so an empty or
        // failed refresh keeps the current list.
        viewModel.refreshStatus.observe(this, Observer { resource ->
            ptrRefresh.refreshComplete()

            if (resource != null) {
                when (resource.status) {
                    ViewState.Status.SUCCESS -> {
                        val resultTopics = resource.data
                        if (resultTopics != null && resultTopics.isNotEmpty()) {
                            if (resultTopics.size > 10) {
                                footView.showSeeMore(false)
                            } else {
                                footView.reset()
                            }
                            //刷新数据，替换掉原来的数据
                            adapter.setItems(resultTopics)
                        }
                    }
                    else -> {
                    }
                }
            }
        })
        // The footer starts in its default state before the first load begins.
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
        // The check is needed because the early return in initListView can leave the fragment
        // unregistered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Each handler edits the matching adapter items by topic id, so changes made on other screens
     * appear here without a reload.
     */
    @Subscribe
    fun onEvent(event: DelTopicEvent) {
        adapter.removeTopic(event.tid)
    }

    @Subscribe
    fun onEvent(even: EditEvent) {
        adapter.updateTopic(even.model)
    }

    @Subscribe
    fun onEvent(even: EditTypeEvent) {
        adapter.updateTopicType(even.tid, even.type)
    }

    /**
     * The current account's uid selects which items receive the new nickname.
     */
    @Subscribe
    fun onEvent(event: NickEvent) {
        adapter.updateUserNickname(event.nick, AccountHelper.getUid(activity))
    }

    @Subscribe
    fun onEvent(even: AdmireTopicEvent) {
        adapter.updateAdmire(even.tid, even.is_admire, even.admires)
    }

    @Subscribe
    fun onEvent(even: AdoptTopicEvent) {
        adapter.updateAdopt(even.tid, even.good_answer)
    }

    /**
     * A reply posted elsewhere increments the reply count of its topic.
     */
    @Subscribe
    fun onEvent(event: AddReplyEvent) {
        adapter.incrementReplyCount(event.model.tid)
    }
}
