/*
 * Lists all replies under one post, identified by the pid and tid extras plus a ReplyForumModel.
 * initView wires a RecyclerView with a ReplyAdapter and a load-more footer. It observes
 * ReplyListViewModel for pages, load state and topic data, and TopicManageViewModel for deletion
 * state, then submits the model to start loading. EventBus subscriptions, registered in initView
 * and dropped in onDestroy, keep the list current: added replies are inserted, deleted ones are
 * marked and nicknames are updated.
 */
package com.dratetia.libraries.clcommunity.ui.detail

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.event.DelReplyEvent
import com.dratetia.libraries.clcommunity.event.NickEvent
import com.dratetia.libraries.clcommunity.extra.result.ViewState
import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.model.forum.ReplyForumModel
import account.AccountHelper
import com.dratetia.libraries.clcommunity.prefs.UserInfoPrefs
import com.dratetia.libraries.clcommunity.ui.BaseActivity
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.ReplyForumViewModel as ReplyListViewModel
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.TopicManageViewModel
import com.dratetia.libraries.clcommunity.ui.reply.ReplyAdapter
import com.dratetia.libraries.clcommunity.util.ItemDivider
import com.dratetia.libraries.clcommunity.util.letFour
import com.dratetia.libraries.clui.loadmore.LoadMoreView
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.support.clchelunhelper.event.AddReplyEvent
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 查看全部回复
 */
class ReplyListActivity : BaseActivity() {

    private lateinit var mRecyclerReply: RecyclerView
    private lateinit var mLoadingView: LoadingDataTipsView
    private lateinit var footView: LoadMoreView

    private lateinit var adapter: ReplyAdapter
    private lateinit var viewModel: ReplyListViewModel
    private lateinit var managerViewModel: TopicManageViewModel
    private lateinit var replyForumModel: ReplyForumModel

    private lateinit var pid: String
    private lateinit var tid: String

    /**
     * Inserts a reply posted elsewhere into the adapter, together with the stored user info.
     */
    @Subscribe
    fun onAddEvent(event: AddReplyEvent) {
        val model: ReplyToMeModel = event.model
        val info = UserInfoPrefs.getUserInfo(this)
        adapter.insertReply(model, info)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The guard means unregister is only called for a subscriber that is actually registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe
    fun onEvent(event: DelReplyEvent) {
        adapter.markDeleted(event.pid)
    }

    @Subscribe
    fun onNickChange(event: NickEvent) {
        // The adapter receives the new nick along with the current account's uid.
        adapter.updateNick(event.nick, AccountHelper.getUid(this))
    }

    override fun getLayoutId(): Int = R.layout.clcom_reply_list_layout

    override fun initView() {
        EventBus.getDefault().register(this)
        this@ReplyListActivity.let {
            pid = intent.getStringExtra("pid")
            tid = intent.getStringExtra("tid")
            replyForumModel = intent.getParcelableExtra("model")

            // An empty pid or tid skips all setup, shows "非法参数" and finishes.
            if (pid != "" && tid != "") {
                getToolbar()?.let {
                    // The first title depends on isGoodAnswer, and topicData later replaces it
                    // with a reply count.
                    if (replyForumModel.isGoodAnswer) it.setMiddleTitle("全部回答")
                    else it.setMiddleTitle("全部回复")
                }
                mRecyclerReply = findViewById(R.id.tieba_single_listview)
                mRecyclerReply.layoutManager = LinearLayoutManager(it, LinearLayoutManager.VERTICAL, false)
                mLoadingView = findViewById(R.id.no_data_tip)
                footView = LoadMoreView(it, R.drawable.clcom_selector_transparent_tran_gray)
                // Tapping the footer asks the view model to load replies again for the same pid
                // and tid.
                footView.setOnMoreListener(object : LoadMoreView.OnMoreListener {
                    override fun onLoadMore() {
                        viewModel.loadReplies(pid, tid)
                    }
                })
                footView.setListView(mRecyclerReply)
                adapter = ReplyAdapter(it)
                adapter.addFooter(footView)
                mRecyclerReply.adapter = adapter
                mRecyclerReply.addItemDecoration(ItemDivider())
                // Both view models are scoped to this activity, so they survive configuration
                // changes.
                viewModel = ViewModelProviders.of(it).get(ReplyListViewModel::class.java)
                managerViewModel = ViewModelProviders.of(it).get(TopicManageViewModel::class.java)

                viewModel.postList.observe(it, Observer {
                    it?.apply {
                        // An empty page only resets the footer and leaves the list unchanged.
                        if (isEmpty()) {
                            footView.reset()
                        } else {
                            // The first non-empty page replaces the adapter's items, and later
                            // pages are appended.
                            if (adapter.dataCount == 0) {
                                adapter.setItems(it)
                            } else {
                                adapter.appendItems(it)
                            }
                            // A page shorter than 10 items resets the footer, while a full page of
                            // 10 items shows the see-more prompt again.
                            if (it.size < 10) {
                                footView.reset()
                            } else {
                                footView.showSeeMore(false)
                            }
                        }
                    }
                })
                viewModel.outcomes.observe(it, Observer {

                    it?.apply {
                        when (status) {
                            ViewState.Status.LOADING -> {
                                mLoadingView.showLoading()
                            }
                            ViewState.Status.FAILED -> {
                                val message = message
                                // An empty message switches the loading view to its retry state,
                                // which reloads when tapped. Any other message shows "点击重新加载" in
                                // the footer instead and leaves the loaded items in place.
                                if (message.isEmpty()) {
                                    mLoadingView.showRetry(object : LoadingDataTipsView.RetryListener {
                                        override fun onRetry() {
                                            viewModel.loadReplies(pid, tid)
                                        }
                                    })
                                } else {
                                    footView.showMessage("点击重新加载", true)
                                }
                            }
                            ViewState.Status.SUCCESS -> {
                                // Success hides the loading tips and reveals the list.
                                mLoadingView.stopLoading()
                                mRecyclerReply.visibility = View.VISIBLE
                            }
                            else -> {
                            }
                        }
                    }
                })
                viewModel.topicData.observe(it, Observer { model: ForumTopicModel? ->
                    model?.apply {
                        getToolbar()?.let {
                            // Replaces the title with the topic's posts count, so 25 gives
                            // "共25条回复".
                            it.setMiddleTitle("共${posts}条回复")
                        }
                    }
                })
                managerViewModel.repositoryState.observe(it, Observer {
                    it?.apply {
                        // Deletion progress is shown in the tip dialog as loading, failure or
                        // success.
                        if (networkState.status == ViewState.Status.LOADING) {
                            getTipDialog().showLoading("正在删除回复")
                        } else if (networkState.status == ViewState.Status.FAILED) {
                            getTipDialog().showFailure("删除回复失败")
                        } else if (networkState.status == ViewState.Status.SUCCESS) {
                            getTipDialog().showSuccess("删除成功")

                            // After a successful deletion the screen closes only when pid and tid
                            // match this activity's own values. The status check repeats the
                            // condition of the enclosing branch.
                            if (this@ReplyListActivity.pid == pid && this@ReplyListActivity.tid == tid && networkState.status == ViewState.Status.SUCCESS) {
                                finish()
                            }
                        }
                    }
                })
                // The model is submitted after every observer is attached, so the view model's
                // first results reach the list.
                viewModel.submitReplyForum(replyForumModel)
            } else {
                TipsUtils.show(it, "非法参数")
                finish()
            }
        }
    }

    companion object Launcher {
        fun start(context: Context?, pid: String?, tid: String?, replyForumModel: ReplyForumModel?) {
            // letFour receives the four nullable arguments, and the block puts them under the keys
            // that initView reads: "pid", "tid" and "model".
            letFour(context, pid, tid, replyForumModel) { ctx, pId, tId, m ->
                val intent = Intent(ctx, ReplyListActivity::class.java)
                intent.putExtra("pid", pId)
                intent.putExtra("tid", tId)
                intent.putExtra("model", m)
                ctx.startActivity(intent)
            }
        }
    }

}
