/*
 * Shows a paged list of replies for one topic, with a reply bar fixed over the bottom of the list.
 * Loading, refreshing and paging go through the list ViewModel, which ListBinder binds to this
 * fragment. New replies arrive as AddReplyEvent on the default EventBus and are added straight
 * into the adapter. The fragment registers with EventBus in initData and unregisters in onDestroy.
 * Status, action results and reply deletion from the manager ViewModel are turned into tips or
 * errors, and a successful deletion is passed on to the adapter.
 */
package com.dratetia.libraries.clinfo.ui.detail

import android.os.Bundle
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dratetia.libraries.clinfo.list.ListBinder
import com.dratetia.libraries.clinfo.list.state.LoadResult
import com.dratetia.libraries.clinfo.ui.ContainerActivity
import com.dratetia.libraries.clinfo.ui.detail.comment.ReplyAdapter
import com.dratetia.libraries.clinfo.ui.detail.reply.PostFloorsLoader as ReplyListViewModel
import com.dratetia.libraries.clinfo.ui.detail.reply.PostActionViewModel as ReplyManagerViewModel
import com.dratetia.libraries.clinfo.ui.detail.widget.ReplyBottomView
import com.dratetia.support.clchelunhelper.common.UserInfoLoader
import com.dratetia.support.clchelunhelper.event.AddReplyEvent
import com.dratetia.support.cllistfragment.BaseListFragment2
import com.dratetia.support.clutils.util.DensityUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ReplyListFragment : BaseListFragment2<ReplyAdapter>(), ContainerActivity.ToolbarHolder {
    companion object {
        /**
         * Argument key for the topic id; without it no request is made and the bottom bar gets no
         * tid.
         */
        const val TOPIC_ID = "keyTid"
    }

    private lateinit var listViewModel: ReplyListViewModel
    private lateinit var managerViewModel: ReplyManagerViewModel
    override fun onLoadMore() {
        listViewModel.loadMore()
    }

    private lateinit var mAdapter: ReplyAdapter
    /**
     * mAdapter is lateinit and getAdapter returns it, so it must be assigned here before anything
     * asks for the adapter.
     */
    override fun onBeforeInit() {
        super.onBeforeInit()
        mAdapter = ReplyAdapter(this)
    }

    override fun onRefresh() {
        listViewModel.refresh()
    }

    @Subscribe
    fun onAddEvent(event: AddReplyEvent) {
        val model = event.model

        // context!! throws if the event arrives while the fragment is detached.
        mAdapter.addReply(model, UserInfoLoader.loadUserInfo(context!!))
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getAdapter(): ReplyAdapter {
        return mAdapter
    }

    override fun initData(bundle: Bundle?) {
        EventBus.getDefault().register(this)
        setTitle("")
        // The 50dp bottom padding matches the bottom bar's height, so the last rows can scroll
        // clear of the bar.
        recyclerView.setPadding(0, 0, 0, DensityUtils.dp2px(50f))
        val bottomView = ReplyBottomView(recyclerView.context)
        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(50f)).apply {
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        }
        rootView.addView(bottomView, layoutParams)
        listViewModel = ViewModelProviders.of(this)[ReplyListViewModel::class.java]
        managerViewModel = ViewModelProviders.of(this)[ReplyManagerViewModel::class.java]
        ListBinder.bind(listViewModel, this, "", 20)
        // The same tid drives both the list request and the bottom bar, keeping new replies on the
        // same topic.
        arguments?.let {
            val tid = it.getString(TOPIC_ID)
            tid?.let {
                listViewModel.request(it)
                bottomView.setTid(it)
            }
        }

        // Both LOADING and SUCCESS show a tip; only FAILED uses showError.
        managerViewModel.status.observe(this, Observer {
            it?.let {
                when (it.status) {
                    LoadResult.ResourceStatus.LOADING -> showTips(it.message)
                    LoadResult.ResourceStatus.FAILED -> showError(it.message)
                    LoadResult.ResourceStatus.SUCCESS -> showTips(it.message)
                }
            }
        })
        managerViewModel.result.observe(this, Observer {
            it?.let {
                // On SUCCESS a tip appears only for type "1003"; other types show nothing, while
                // LOADING and FAILED always show the message as a tip.
                when (it.action.networkState.status) {
                    LoadResult.ResourceStatus.LOADING -> showTips(it.msg)
                    LoadResult.ResourceStatus.FAILED -> showTips(it.msg)
                    LoadResult.ResourceStatus.SUCCESS ->
                        when (it.type) {
                            "1003" -> {
                                showTips(it.msg)
                            }
                        }
                }
            }
        })
        // A null state is ignored; on SUCCESS the adapter drops the reply matching the returned
        // pid and tid.
        managerViewModel.editState.observe(this, Observer {
            when {
                it == null -> {

                }
                it.networkState.status == LoadResult.ResourceStatus.LOADING -> {
                    showTips("正在删除回复")
                }
                it.networkState.status == LoadResult.ResourceStatus.FAILED -> {
                    showError("")
                }
                it.networkState.status == LoadResult.ResourceStatus.SUCCESS -> {
                    showTips("")
                    getAdapter().onReplyDeleted(it.pid, it.tid)
                }

                else -> {

                }
            }
        })
    }

}
