/*
 * Shows the topic list of one forum, identified by the "fid" argument, through a `ForumViewModel`.
 * The view model's three LiveData streams drive the alert view, the footer and the adapter:
 * `loadStatus` for the first load, `moreStatus` for paging and `refreshStatus` for
 * pull-to-refresh. EventBus events change single adapter rows in place, or trigger a refresh for
 * `CancelEvent`. `initListView` must check the fid, register with EventBus and create the view
 * model before `onRefresh` or `onLoadMore` can reach `viewModel`. `onDestroy` unregisters.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui

import account.AccountHelper
import android.os.Bundle
import android.util.Log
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
import com.dratetia.libraries.clcommunity.event.ReplyStub
import com.dratetia.libraries.clcommunity.event.ThreadStub
import com.dratetia.libraries.clcommunity.extra.result.ViewState
import com.dratetia.libraries.clcommunity.ui.chelunhui.adapter.TopicListAdapter2
import com.dratetia.libraries.clcommunity.ui.chelunhui.datasource.TopicInfoLoader
import com.dratetia.libraries.clcommunity.ui.chelunhui.utils.ListBottomSpaceDecoration
import com.dratetia.libraries.clcommunity.ui.chelunhui.viewmodel.ForumViewModel
import com.dratetia.libraries.clcommunity.ui.chelunhui.viewmodel.ForumViewModelFactory
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.support.clchelunhelper.event.AddReplyEvent
import com.branonex.libries.topic.event.CancelEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ForumTopicFragment : BaseTopicListFragment() {

    private lateinit var adapter: TopicListAdapter2
    private lateinit var viewModel: ForumViewModel

    /**
     * Required forum id, read from the "fid" argument that `newInstance` sets.
     */
    private var fid: String? = null

    override fun initListView() {
        adapter = TopicListAdapter2(this)

        fid = arguments?.getString("fid")
        // A null or empty fid finishes the activity and returns before EventBus registration and
        // view model creation.
        if (fid.isNullOrEmpty()) {
            TipsUtils.show(activity, "非法参数")
            activity?.finish()
            return
        }

        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(ListBottomSpaceDecoration())
        adapter.addFooter(footView)
        EventBus.getDefault().register(this)

        // The factory receives the forum id and a `TopicInfoLoader`, which the view model uses to
        // fetch topics.
        viewModel = ViewModelProviders.of(this, ForumViewModelFactory(fid, TopicInfoLoader()))
                .get(ForumViewModel::class.java)

        // Covers the first load only: a full-screen loading view, a retry that calls `load` again,
        // and an empty tip when the result is null or empty.
        viewModel.loadStatus.observe(this, Observer { res ->
            res?.let {
                when (it.status) {
                    ViewState.Status.LOADING -> alertView.showLoading()
                    ViewState.Status.FAILED -> alertView.showRetry(object : LoadingDataTipsView.RetryListener {
                        override fun onRetry() {
                            viewModel.load()
                        }
                    })
                    ViewState.Status.SUCCESS -> {
                        alertView.hideAlert()
                        val items = it.data
                        if (items.isNullOrEmpty()) {
                            alertView.showEmptyTip("无数据")
                            footView.reset()
                        } else {
                            footView.showSeeMore(false)
                            adapter.setItems(items)
                        }
                    }
                    else -> {
                    }
                }
            }
        })

        // Paging errors stay in the footer rather than the full-screen alert. An empty page resets
        // the footer, and other results are appended.
        viewModel.moreStatus.observe(this, Observer { res ->
            res?.let {
                when (res.status) {
                    ViewState.Status.FAILED -> footView.showMessage("点击重新加载", true)
                    ViewState.Status.SUCCESS -> {
                        alertView.hideAlert()
                        val items = it.data
                        if (items.isNullOrEmpty()) {
                            footView.reset()
                        } else {
                            adapter.appendItems(items)
                            footView.showSeeMore(false)
                        }
                    }
                    ViewState.Status.LOADING -> footView.showLoading()
                    else -> {
                    }
                }
            }
        })

        // The pull indicator is completed for every emission, even a null one. An empty refresh
        // result keeps the items already shown.
        viewModel.refreshStatus.observe(this, Observer { res ->
            ptrRefresh.refreshComplete()
            res?.let {
                when (res.status) {
                    ViewState.Status.SUCCESS -> {
                        val items = it.data
                        if (!items.isNullOrEmpty()) {
                            footView.showSeeMore(false)
                            adapter.setItems(items)
                        }
                    }
                    else -> {
                    }
                }
            }
        })

        // The footer is reset before the first load so that no stale footer state shows while
        // loading.
        footView.reset()
        viewModel.load()
    }

    override fun onRefresh() {
        viewModel.refresh()
    }

    override fun onLoadMore() {
        viewModel.more()
    }

    /**
     * The `isRegistered` check is needed because registration is skipped when the fid is invalid.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Removes the topic with the event's tid from the list.
     */
    @Subscribe
    fun onEvent(event: DelTopicEvent) {
        adapter.removeTopic(event.tid)
    }


    /**
     * Reloads the whole list through the refresh stream.
     */
    @Subscribe
    fun onEvent(event: CancelEvent) {
        Log.d("回答成功了", "结束")
        viewModel.refresh()
    }

    @Subscribe
    fun onEvent(even: ReplyStub) {
        val text = even.getText()
    }

    @Subscribe
    fun onEvent(even: ThreadStub) {
        val text = even.getText()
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
     * Passes the new nickname together with the current account's uid taken from `AccountHelper`.
     */
    @Subscribe
    fun onEvent(event: NickEvent) {
        adapter.updateUserNickname(event.nick, AccountHelper.getUid(activity))
    }

    /**
     * Updates the admire flag and admire count of the topic with that tid.
     */
    @Subscribe
    fun onEvent(even: AdmireTopicEvent) {
        adapter.updateAdmire(even.tid, even.is_admire, even.admires)
    }

    /**
     * Records the adopted good answer on the matching topic.
     */
    @Subscribe
    fun onEvent(even: AdoptTopicEvent) {
        adapter.updateAdopt(even.tid, even.good_answer)
    }

    /**
     * Increments the reply count of the topic that the new reply belongs to.
     */
    @Subscribe
    fun onEvent(event: AddReplyEvent) {
        val tid = event.model.tid
        adapter.incrementReplyCount(tid)
    }

    companion object {
        /**
         * Stores the forum id under "fid", the key `initListView` requires.
         */
        fun newInstance(fid: String): Fragment {
            val bundle = Bundle()
            bundle.putString("fid", fid)
            val fragment = ForumTopicFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
