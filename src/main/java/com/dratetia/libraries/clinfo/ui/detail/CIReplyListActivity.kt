/*
 * Shows every reply for one post, identified by pid and tid, and loads further pages through a
 * load-more footer. start launches the screen only through letIfAllNotNull with the context and
 * both ids. initViews checks the ids and builds the list. It then observes PostDetailViewModel2
 * for pages, load state and the topic's reply count, and PostActionViewModel for delete progress,
 * and passes the ids to setTopicParams last. Between initViews and onDestroy the activity is
 * subscribed to EventBus, so replies added elsewhere are inserted through AddReplyEvent.
 */
package com.dratetia.libraries.clinfo.ui.detail

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.base.BaseActivity2
import com.dratetia.libraries.clinfo.list.state.LoadResult
import com.dratetia.libraries.clinfo.ui.detail.comment.PostReplyAdapter
import com.dratetia.libraries.clinfo.ui.detail.reply.PostActionViewModel
import com.dratetia.libraries.clinfo.ui.detail.reply.PostDetailViewModel2
import com.dratetia.libraries.clinfo.ui.detail.widget.ReplyItemDecoration
import com.dratetia.libraries.clui.loadmore.LoadMoreView
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.support.clchelunhelper.common.UserInfoLoader
import com.dratetia.support.clchelunhelper.common.letIfAllNotNull
import com.dratetia.support.clchelunhelper.event.AddReplyEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 查看所有回复
 */
class CIReplyListActivity : BaseActivity2() {

    companion object Launcher {

        /**
         * Writes the extras under the keys "pid" and "tid", which initViews reads back.
         */
        private object ReplyListStarter : (Context, String, String) -> Unit {
            override fun invoke(ctx: Context, p_id: String, t_id: String) {
                val intent = Intent(ctx, CIReplyListActivity::class.java)
                intent.putExtra("pid", p_id)
                intent.putExtra("tid", t_id)
                ctx.startActivity(intent)
            }
        }

        /**
         * The nullable arguments go to letIfAllNotNull together with ReplyListStarter, which fits
         * its (Context, String, String) -> Unit shape.
         */
        fun start(context: Context?, pid: String?, tid: String?) {
            letIfAllNotNull(context, pid, tid, ReplyListStarter)
        }

    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var loadingView: LoadingDataTipsView
    private lateinit var footView: LoadMoreView
    private lateinit var adapter: PostReplyAdapter
    private lateinit var pid: String
    private lateinit var tid: String
    private lateinit var viewModel: PostDetailViewModel2
    private lateinit var baseManagerViewModel: PostActionViewModel

    override fun getLayoutId() = R.layout.clinfo_reply_list_layout

    override fun initViews() {

        // Registration comes before the id check, so even a screen that closes early is
        // subscribed; onDestroy covers that case.
        EventBus.getDefault().register(this)

        pid = intent.getStringExtra("pid")
        tid = intent.getStringExtra("tid")

        // Only empty ids are rejected here; the screen shows a tip and closes before any view or
        // view model is set up.
        if (pid == "" || tid == "") {
            TipsUtils.show(this, "非法参数")
            finish()
            return
        }
        toolbar?.setMiddleTitle("全部回复")
        recyclerView = findViewById(R.id.tieba_single_listview)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        loadingView = findViewById(R.id.no_data_tip)

        footView = LoadMoreView(this, R.drawable.clui_selector_titlebar_item_bg)
        // Every tap on the footer asks for the next batch with the same ids; viewModel is assigned
        // further down, before the user can tap.
        footView.setOnMoreListener {
            viewModel.loadReplies(pid, tid)
        }
        footView.setListView(recyclerView)

        adapter = PostReplyAdapter(this)
        adapter.addFooter(footView)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(ReplyItemDecoration())

        viewModel = ViewModelProviders.of(this).get(PostDetailViewModel2::class.java)
        baseManagerViewModel = ViewModelProviders.of(this).get(PostActionViewModel::class.java)

        // Each emitted list is handled as one page: an empty list only resets the footer.
        viewModel.posts.observe(this, Observer {
            it?.apply {
                if (this.isEmpty()) {
                    footView.reset()
                    return@Observer
                }
                // The first non-empty page replaces the adapter data; later pages are appended
                // after it.
                if (adapter.getDataCount() == 0) {
                    adapter.setItems(this)
                } else {
                    adapter.appendItems(this)
                }
                // A page shorter than 10, for example 7 replies, is treated as the last page and
                // the footer is reset; 10 or more shows the see-more footer again.
                if (this.size < 10) {
                    footView.reset()
                } else {
                    footView.showSeeMore(false)
                }
            }
        })

        viewModel.loadState.observe(this, Observer { result: LoadResult? ->
            result?.apply {
                when (this.status) {
                    LoadResult.ResourceStatus.SUCCESS -> {
                        loadingView.stopLoading()
                        recyclerView.visibility = View.VISIBLE
                    }
                    LoadResult.ResourceStatus.FAILED -> {
                        // An empty message shows the full-screen retry view; a non-empty one keeps
                        // the list and turns the footer into a tap-to-reload prompt.
                        if (this.message.isEmpty()) {
                            loadingView.showRetry(object : LoadingDataTipsView.RetryListener {
                                override fun onRetry() {
                                    viewModel.loadReplies(pid, tid)
                                }
                            })
                        } else {
                            footView.showMessage("点击重新加载", true)
                        }
                    }
                    LoadResult.ResourceStatus.LOADING -> loadingView.showLoading()
                }
            }
        })

        viewModel.topic.observe(this, Observer {
            it?.apply {
                // The topic's posts value becomes the reply count shown in the title.
                toolbar?.setMiddleTitle("共${this.posts}条回复")
            }
        })

        baseManagerViewModel.editState.observe(this, Observer {
            it?.apply {
                if (networkState.status == LoadResult.ResourceStatus.LOADING) {
                    tipsController.showLoading("正在删除回复")
                } else if (networkState.status == LoadResult.ResourceStatus.FAILED) {
                    tipsController.showFailure("删除回复失败")
                } else if (networkState.status == LoadResult.ResourceStatus.SUCCESS) {
                    tipsController.showSuccess("删除成功")
                    // The screen closes only when the edit state's pid and tid both match this
                    // screen's ids; a deleted reply from another post leaves it open.
                    if (this@CIReplyListActivity.pid == this.pid && this@CIReplyListActivity.tid == this.tid && networkState.status == LoadResult.ResourceStatus.SUCCESS) {
                        finish()
                    }
                }
            }
        })

        // The ids are passed on only after every observer above is attached.
        viewModel.setTopicParams(Pair(pid, tid))
    }

    @Subscribe
    fun onAddEvent(event: AddReplyEvent) {
        adapter.insertQuoteReply(event.model, UserInfoLoader.loadUserInfo(this))
    }

    override fun onClick(v: View?) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // The check keeps unregister from being called on an instance that EventBus does not hold
        // as a subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

}
