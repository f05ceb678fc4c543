/*
 * Shows the replies under one forum post, paging them in as the list footer asks for more and
 * tracking load and delete progress. The launching intent supplies the post and thread ids and a
 * reply model; init reads them, builds the list, then observes two view models. ReplyListViewModel
 * provides reply pages, load state and topic data, while ManagerViewModel reports deletions, and a
 * successful deletion matching this post closes the screen. Reply-added events arriving over
 * EventBus go straight into the adapter, so the subscription lasts from init to onDestroy.
 */
package com.dratetia.support.clchelunhelper.post

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View

import com.dratetia.libraries.clui.recyclerview.footer.LoadMoreFooterView
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.support.clchelunhelper.BaseActivity
import com.dratetia.support.clchelunhelper.R
import com.dratetia.support.clchelunhelper.network.state.NetworkState
import com.dratetia.support.clchelunhelper.common.NullSafeUtils
import com.dratetia.support.clchelunhelper.utils.DeviceHelper
import com.dratetia.support.clchelunhelper.model.ForumReplyModel
import com.dratetia.support.clchelunhelper.model.TopicModel
import com.dratetia.support.clchelunhelper.model.item.ManagerState
import com.dratetia.support.clchelunhelper.model.item.ReplyItem
import com.dratetia.support.clchelunhelper.post.adapter.ReplyListAdapter
import com.dratetia.support.clchelunhelper.post.event.ReplyAddEvent
import com.dratetia.support.clchelunhelper.post.vm.ManagerViewModel
import com.dratetia.support.clchelunhelper.post.vm.ReplyListViewModel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ReplyListActivity : BaseActivity() {

    private lateinit var recyclerReply: RecyclerView
    private lateinit var loadingView: LoadingDataTipsView
    private lateinit var footView: LoadMoreFooterView
    private lateinit var adapter: ReplyListAdapter
    private lateinit var replyModel: ForumReplyModel
    private lateinit var pid: String
    private lateinit var tid: String

    private lateinit var viewModel: ReplyListViewModel
    private lateinit var managerViewModel: ManagerViewModel

    override val layoutId: Int = R.layout.ch_reply_list_layout

    override fun init() {
        // Registration comes first, so it also happens when init finishes early; onDestroy undoes
        // it either way.
        EventBus.getDefault().register(this)
        pid = intent.getStringExtra("pid")
        // Read with the same key that enter writes the thread id under; the two must stay in step.
        tid = intent.getStringExtra("")
        replyModel = intent.getParcelableExtra("model")
        // The model is changed in place before being handed to the view model at the end of init.
        replyModel.admireVisible = false
        // Leaving before any view or observer is set up means none of the later lateinit views are
        // touched on this path.
        if (pid == "" || tid == "") {
            TipsUtils.show(this, "")
            finish()
            return
        }
        getToolbar()?.setMiddleTitle("")
        recyclerReply = findViewById(R.id.tieba_single_listview)
        recyclerReply.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        loadingView = findViewById(R.id.no_data_tip)
        footView = LoadMoreFooterView(this, R.drawable.clcom_selector_transparent_tran_gray)
        // Each footer request asks the view model for another page with the same ids; the view
        // model decides which page comes next.
        footView.setOnMoreListener(object : LoadMoreFooterView.OnMoreListener {
            override fun onMore() {
                viewModel.loadReplies(pid, tid)
            }
        })
        // The footer is given the list and then added to the adapter, so it stays after every
        // reply row.
        footView.setListView(recyclerReply)
        adapter = ReplyListAdapter(this)
        adapter.addFooterView(footView)
        recyclerReply.adapter = adapter
        recyclerReply.addItemDecoration(ReplyItemDecoration())
        viewModel = ViewModelProviders.of(this).get(ReplyListViewModel::class.java)
        managerViewModel = ViewModelProviders.of(this).get(ManagerViewModel::class.java)
        // An empty page only marks the footer as finished and leaves the rows already shown
        // unchanged.
        viewModel.replyItems.observe(this, Observer<List<ReplyItem>> { items ->
            if (items != null) {
                if (items.isEmpty()) {
                    footView.showNoMore()
                } else {
                    // The first non-empty page replaces the adapter data and later pages are
                    // appended; for example a first page of 10 rows sets 10, and a following page
                    // of 4 appends to 14 and then stops further loading.
                    if (adapter.getDataCount() == 0) {
                        adapter.setItems(items)
                    } else {
                        adapter.addItems(items)
                    }
                    // A page shorter than 10 items means there is nothing more to load
                    if (items.size < 10) {
                        footView.showNoMore()
                    } else {
                        footView.refreshMore(false)
                    }
                }
            }
        })
        // This state drives the full-screen tips view; reply rows come only from the replyItems
        // observer above.
        viewModel.actionState2.observe(this, Observer<NetworkState> { networkState ->
            if (networkState != null) {
                when (networkState.status) {
                    NetworkState.LoadStatus.LOADING -> {
                        loadingView.showLoading()
                    }
                    NetworkState.LoadStatus.FAILED -> {
                        val reason = networkState.msg
                        // Without a message the tips view offers a retry, otherwise the footer shows the failure
                        if (reason.isEmpty()) {
                            loadingView.showRetry(object : LoadingDataTipsView.OnRetryListener {
                                override fun onRetry() {
                                    viewModel.loadReplies(pid, tid)
                                }
                            })
                        } else {
                            footView.showError("", true)
                        }
                    }
                    NetworkState.LoadStatus.SUCCESS -> {
                        loadingView.hideTips()
                        // The list is shown explicitly on success, so the layout may start with it
                        // hidden.
                        recyclerReply.visibility = View.VISIBLE
                    }
                    else -> {
                    }
                }
            }
        })
        viewModel.topic.observe(this, Observer<TopicModel> { topic ->
            if (topic != null) {
                getToolbar()?.setMiddleTitle("" + topic.posts + "")
            }
        })
        // The dialog text shown while loading describes a reply being deleted.
        managerViewModel.managerStatus.observe(this, Observer<ManagerState> { managerState ->
            if (managerState != null) {
                if (managerState.networkState.status == NetworkState.LoadStatus.LOADING) {
                    getTipDialog().showLoading("正在删除回复")
                } else if (managerState.networkState.status == NetworkState.LoadStatus.FAILED) {
                    getTipDialog().showFailed("")
                } else if (managerState.networkState.status == NetworkState.LoadStatus.SUCCESS) {
                    getTipDialog().showSuccess("")
                    // A success for another post or thread only shows the success dialog; the
                    // screen closes only when both ids match its own.
                    if (pid == managerState.pid && tid == managerState.tid) {
                        if (managerState.networkState.status == NetworkState.LoadStatus.SUCCESS) {
                            finish()
                        }
                    }
                }
            }
        })

        // This is the only load started from init; further pages come from the footer callback.
        viewModel.pushReply(replyModel)
    }

    @Subscribe
    fun onAddEvent(event: ReplyAddEvent) {
        adapter.addReply(event.reply, DeviceHelper.getDeviceInfo(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    companion object {

        /**
         * Puts the ids and model under the keys init reads back and starts the activity from
         * inside the NullSafeUtils callback.
         */
        fun enter(context: Context, pid: String, tid: String, model: ForumReplyModel) {
            NullSafeUtils.letIfAllNotNull(context, pid, tid, model) { ctx, replyPid, replyTid, replyModel ->
                val intent = Intent(ctx, ReplyListActivity::class.java)
                intent.putExtra("pid", replyPid)
                intent.putExtra("", replyTid)
                // The cast selects the Parcelable overload of putExtra, which matches
                // getParcelableExtra in init.
                intent.putExtra("model", replyModel as Parcelable)
                ctx.startActivity(intent)
            }
        }
    }
}
