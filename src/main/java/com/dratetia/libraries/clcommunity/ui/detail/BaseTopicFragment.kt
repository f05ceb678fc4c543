/*
 * Shows one forum topic as a header view above a paged reply list, with a load-more footer,
 * pull-to-refresh and a status dialog. onCreate reads tid and pid from the arguments and registers
 * on EventBus. onCreateView inflates the layout once, then runs initViews before
 * observeViewModels, because the observers use the manager, adapter, footer and header that
 * initViews creates. The topic view model is scoped to the activity and shared with it, while the
 * reply and like view models belong to this fragment. Subclasses supply the adapter and push
 * topic, forum and reply-forum data in through the protected setters, and EventBus events patch
 * the list and header in place.
 */
package com.dratetia.libraries.clcommunity.ui.detail

import account.AccountHelper
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.event.DelReplyEvent
import com.dratetia.libraries.clcommunity.event.DelTopicEvent
import com.dratetia.libraries.clcommunity.event.EditEvent
import com.dratetia.libraries.clcommunity.event.EditTypeEvent
import com.dratetia.libraries.clcommunity.event.NickEvent
import com.dratetia.libraries.clcommunity.event.UpdateWonderEvent
import com.dratetia.libraries.clcommunity.extra.ListState
import com.dratetia.libraries.clcommunity.extra.result.ChangeObserver
import com.dratetia.libraries.clcommunity.extra.result.ViewState
import com.dratetia.libraries.clcommunity.model.ForumModel
import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.model.TopicAdModel
import com.dratetia.libraries.clcommunity.model.UserInfo
import com.dratetia.libraries.clcommunity.prefs.UserInfoPrefs
import com.dratetia.libraries.clcommunity.model.forum.ReplyForumModel
import com.dratetia.libraries.clcommunity.model.response.BaseResponse
import com.dratetia.libraries.clcommunity.ui.comment.CommentAreaItem
import com.dratetia.libraries.clcommunity.ui.detail.action.DividerDecoration
import com.dratetia.libraries.clcommunity.ui.detail.action.TopicActionPresenter
import com.dratetia.libraries.clcommunity.ui.detail.reply.ReplyListAdapter
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.ReplyViewModel
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.TopicDetailViewModel as TopicViewModel
import com.dratetia.libraries.clcommunity.ui.feature.util.LinearLayoutManagerAccurateOffset
import com.dratetia.libraries.clcommunity.util.ifCharSequenceNotEmpty
import com.dratetia.libraries.clcommunity.widget.DratetiaPtrRefresh
import com.dratetia.libraries.clcommunity.widget.TopicHeadView2
import com.dratetia.libraries.clcommunity.widget.TopicRecyclerView
import com.dratetia.libraries.clcommunity.widget.permission.LikeViewModel as PermissionViewModel
import com.dratetia.libraries.clui.loadmore.LoadMoreView
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.libraries.clui.tips.dialog.TipsDialog
import com.dratetia.support.clchelunhelper.event.AddReplyEvent
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel
import com.dratetia.support.cldata.GsonProvider
import com.dratetia.support.clutils.util.ClutilsCheck
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * A is the subclass's adapter type, so subclasses can use their own adapter API on tieAdapter
 * without casting.
 */
abstract class BaseTopicFragment<A : ReplyListAdapter>() : Fragment() {
    private lateinit var mainView: ViewGroup
    private lateinit var nullModel: ReplyToMeModel

    protected lateinit var headView: TopicHeadView2
    private lateinit var footView: LoadMoreView
    protected lateinit var mRecyclerReply: TopicRecyclerView
    private lateinit var ptrRefresh: DratetiaPtrRefresh

    protected lateinit var tieAdapter: A
    private lateinit var manager: LinearLayoutManager
    protected lateinit var tipDialog: TipsDialog

    protected lateinit var viewModel: TopicViewModel
    private lateinit var replyViewModel: ReplyViewModel
    private lateinit var permissionViewModel: PermissionViewModel
    protected lateinit var mTopicPermissionHelper: TopicActionPresenter

    protected lateinit var tid: String
    protected var topic: ForumTopicModel? = null
        private set
    protected var pid: String? = null
        private set
    /**
     * Starts at 1 and drops to 0 after the first non-empty reply result, so the jump to pid
     * happens only once.
     */
    private var page = 1

    /**
     * Called once from initViews, before the header and footer views and the marker items are
     * added to the result.
     */
    protected abstract fun createAdapter(): A

    @Subscribe
    fun editTopic(event: EditTypeEvent) {
        // PK-type topics ignore type edits; with no topic yet, type 0 is checked instead.
        if (ForumTopicModel.isPkType(topic?.type ?: 0)) {
            return
        } else if (event.iType == 32 || event.iType == -33) {
            headView.bindLockState(event.type)
        } else {
            headView.bindContentType(event.type)
        }
    }

    @Subscribe
    fun onAddEvent(event: AddReplyEvent) {
        val replyModel = event.model
        // a reply sent from this app carries no user: it is the signed-in user's
        val userInfo = GsonProvider.getGson().fromJson<UserInfo>(event.userStr, UserInfo::class.java)
            ?: UserInfoPrefs.getUserInfo(activity)

        // topic may still be null here if no topic has been bound yet.
        tieAdapter.addReply(replyModel, userInfo, topic)
        // 这里需要额外给当前列表中的帖子评论数+1
        try {
            // posts is a string: "12" becomes "13", a null topic changes nothing, and a
            // non-numeric value throws into the empty catch, leaving the count as it was.
            val replies = topic?.posts
            var postsInt = replies?.toInt() ?: 0
            topic?.posts = (postsInt + 1).toString()
        } catch (e: Throwable) {
        }
        // Only top-level replies, with an empty quote_pid or "0", can move the list; quoted
        // replies stay where the adapter put them.
        if (TextUtils.isEmpty(replyModel.quote_pid) || replyModel.quote_pid == "0") {
            val pid = replyModel.pid
            if (pid != null) {
                val position = tieAdapter.findPositionByPid(pid)
                val firstVisible = manager.findFirstVisibleItemPosition()
                val lastVisible = manager.findLastVisibleItemPosition()
                // Scrolls only when the new row is off screen: with rows 3 to 8 visible, position
                // 15 scrolls and position 5 does not; a position of 0 or below never scrolls.
                if (position > 0 && (position < firstVisible || position > lastVisible)) {
                    mRecyclerReply.scrollToTargetPosition(position)
                }
            }
        }
    }

    @Subscribe
    fun onChangeNick(event: NickEvent) {
        // Renames the signed-in user's rows in the list, but the header only when that user wrote
        // the topic.
        tieAdapter.updateNick(event.nick, AccountHelper.getUid(this.activity))
        if (AccountHelper.getUid(this.activity) == topic?.uid) {
            headView.userView.setNickname(event.nick)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initArguments()
        // Whenever the dialog reports it was dismissed, the host activity finishes, including
        // after the load-error dismiss in observeViewModels.
        tipDialog = TipsDialog(this.activity)
        tipDialog.setDismissCallback(object : TipsDialog.DismissCallback {
            override fun onDismissed() {
                activity?.finish()
            }
        })
        // Paired with unregister in onDestroy, so the @Subscribe handlers stay live for the
        // fragment's whole life, including while it has no view.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated view is kept across onCreateView calls, so views are built and observers
        // attached only once; observing again would add duplicate observers, since most use the
        // activity as owner.
        if (!::mainView.isInitialized) {
            mainView = inflater.inflate(R.layout.clcom_fragment_forum_single_topic, null) as ViewGroup
            initViews()
            observeViewModels()
        }
        return mainView
    }

    @Subscribe
    fun onDelEvent(delReplyEvent: DelReplyEvent) {
        tieAdapter.markReplyDeleted(delReplyEvent.pid, delReplyEvent.tid)
    }

    @Subscribe
    fun onDelTopic(event: DelTopicEvent) {
        activity?.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Music is paused in onStop and released here.
        headView.releaseMusic()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(event: EditEvent) {
        // Events without a model are dropped; the edit goes to the shared topic view model, not
        // straight to the header.
        val model = event.model ?: return
        viewModel.updateTopic(model)
    }

    override fun onStop() {
        super.onStop()
        headView.pauseMusic()
    }

    @Subscribe
    fun onUpdateWonder(event: UpdateWonderEvent) {
        tieAdapter.toggleWonder(event.pid, event.tid)
    }

    protected open fun initViews() {
        nullModel = ReplyToMeModel()
        nullModel.pid = "-2"
        headView = TopicHeadView2(this.mainView.context)

        mRecyclerReply = mainView.findViewById<View>(R.id.tieba_single_listview) as TopicRecyclerView
        // Kept in a field because onAddEvent and the refresh-signal observer read visible
        // positions from it.
        manager = LinearLayoutManagerAccurateOffset(this.context)
        mRecyclerReply.layoutManager = manager
        ptrRefresh = mainView.findViewById<View>(R.id.main_ptr_frame) as DratetiaPtrRefresh
        footView = LoadMoreView(context, R.drawable.clcom_selector_transparent_tran_gray)
        footView.setOnMoreListener(object : LoadMoreView.OnMoreListener {
            // Load-more goes to replyViewModel.queryByTid, and the next page comes back through
            // the items observer.
            override fun onLoadMore() {
                requestReplies()
            }
        })
        footView.setListView(mRecyclerReply)
        // The adapter must exist before the header, footer and marker items are added, and all of
        // these come before it is attached to the list.
        tieAdapter = createAdapter()
        tieAdapter.addHeader(headView)
        tieAdapter.addFooter(footView)
        // the header and replies markers: header rows go before the first, replies after the second
        tieAdapter.addHeaderItems()
        mRecyclerReply.adapter = tieAdapter
        mRecyclerReply.addItemDecoration(DividerDecoration())
        ptrRefresh.setPtrHandler(object : PtrHandler {
            // Pull-to-refresh starts only when the list is at its top and the header allows it.
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) &&
                    headView.getRefresh()
            }

            override fun onRefreshBegin(ptrFrameLayout: PtrFrameLayout) {
                // A refresh reloads the whole topic; the spinner is stopped when loadStateLiveData
                // emits Loading.
                viewModel.requestTopic(tid)
            }
        })
        // Follow-button visibility is forwarded to the shared view model except for PK-type
        // topics.
        mRecyclerReply.setVisibilityListener { followBtnVisible ->
            if (ForumTopicModel.isPkType(topic?.type ?: 0)) {
                return@setVisibilityListener
            }
            viewModel.setFollowed(followBtnVisible)
        }

        footView.reset()
    }

    protected open fun observeViewModels() {
        // The activity scope lets this fragment and its activity share one topic view model, while
        // the reply and like models are owned by this fragment.
        viewModel = ViewModelProviders.of(requireActivity()).get(TopicViewModel::class.java)
        replyViewModel = ViewModelProviders.of(this).get(ReplyViewModel::class.java)

        permissionViewModel = ViewModelProviders.of(this).get(PermissionViewModel::class.java)
        permissionViewModel.getActionLiveData().observe(this, ChangeObserver{
            when(it) {
                is ListState.Idle -> {
                    tipDialog.showLoading("正在加赞")
                }
                is ListState.Finished -> {
                    tipDialog.showFailure("暂无网络")
                }
                is ListState.Error -> {
                    tipDialog.showFailure(it.message)
                }
                is ListState.Loading -> {
                    tipDialog.showSuccess("加赞成功")
                }
                else -> {
                }
            }
        })
        // Observed with an empty handler, so like results cause nothing here.
        permissionViewModel.getLikeLiveData().observe(this, ChangeObserver<BaseResponse> { })

        // Load errors use showFailureAndDismiss, and the dismiss callback then finishes the
        // activity.
        this.viewModel.loadStateLiveData.observe(requireActivity(), ChangeObserver {
            when(it) {
                is ListState.Idle -> {
                    tipDialog.showLoading("正在加载中");
                }
                is ListState.Error -> {
                    tipDialog.showFailureAndDismiss(it.message, true)
                }
                is ListState.Loading -> {
                    tipDialog.hide()
                    ptrRefresh.refreshComplete()
                }
                else -> {
                }
            }
        })

        this.viewModel.adDataLiveData.observe(requireActivity(), ChangeObserver {
            showTopicAd(it)
        })

        // Only SUCCESS shows a message; other statuses are ignored.
        this.viewModel.replyResultLiveData.observe(requireActivity(), Observer {
            it?.let { resource ->
                if (resource?.status == ViewState.Status.SUCCESS) {
                    tipDialog.showSuccess("申请成功")
                }
            }
        })

        this.viewModel.listResultLiveData.observe(requireActivity(), Observer {
            it?.let { resource ->
                if (resource.status == ViewState.Status.FAILED || resource.status == ViewState.Status.SUCCESS) {
                    tieAdapter.replaceHeaderItems(resource.data)
                }
            }
        })
        this.replyViewModel.getResultLive().observe(requireActivity(), Observer {
            it?.let {
                // An empty first page changes no rows and only resets the footer.
                if (it.isEmpty()) {
                    footView.reset()
                } else {
                    // Fewer than 10 replies resets the footer, while 10 or more offers more: 7
                    // replies reset it, 10 show see-more.
                    if (it.size < 10) {
                        footView.reset()
                    } else {
                        footView.showSeeMore(false)
                    }
                    tieAdapter.replaceRepliesAfterHeader(it)
                    // 首次加载时滚动到指定的回复
                    if (page == 1) {
                        page = 0
                        ifCharSequenceNotEmpty(pid) {
                            val positionTo = tieAdapter.findPositionByPid(it)
                            if (positionTo > 0) {
                                mRecyclerReply.scrollToTargetPosition(positionTo)
                            }
                        }
                    }
                }
            }
        })
        // Pages from load-more are appended; an empty page resets the footer.
        this.replyViewModel.items.observe(requireActivity(), Observer {
            it?.let {
                if (it.isEmpty()) {
                    footView.reset()
                } else {
                    tieAdapter.appendItems(it)
                    footView.showSeeMore(false)
                }
            }
        })
        this.replyViewModel.events.observe(requireActivity(), Observer {
            it?.let {
                // A failed page turns the footer into a reload prompt; other statuses leave it as
                // it is.
                if (it.status == ViewState.Status.FAILED) {
                    footView.showMessage("点击重新加载", true)
                }
            }
        })

        // Idle shows the loading dialog, and any other state hides it.
        this.replyViewModel.getStateLive().observe(this, Observer {
            it?.let {
                if (it is ListState.Idle) {
                    tipDialog.showLoading("正在加载中")
                } else {
                    tipDialog.hide()
                }
            }

        })

        // When the list is scrolled to its end, it moves to the comment anchor only if the first
        // visible row is past position 1; otherwise it always moves there. The toast shows in both
        // cases, even when no scroll happens.
        this.viewModel.refreshSignalLiveData.observe(requireActivity(), Observer {
            val lastVisibleItemPosition = manager.findLastVisibleItemPosition()
            val lastPosition = tieAdapter.itemCount - 1
            if (lastVisibleItemPosition == lastPosition) {
                val firstVisibleItemPosition = manager.findFirstVisibleItemPosition()
                if (firstVisibleItemPosition > 1) {
                    mRecyclerReply.scrollToTargetPosition(tieAdapter.getPosition(CommentAreaItem.Anchor))
                }
            } else {
                mRecyclerReply.scrollToTargetPosition(tieAdapter.getPosition(CommentAreaItem.Anchor))
            }
            TipsUtils.show(activity, "已成功达到评论区域")
        })


        // The ad result returns through adDataLiveData and is drawn by showTopicAd.
        viewModel.loadAd(tid)

        // The quote pid is set on the reply model only when pid is non-empty.
        ifCharSequenceNotEmpty(pid) {
            replyViewModel.setQuotePid(it)
        }
    }

    /**
     * Lets subclasses check before touching the lateinit presenter, which exists only after the
     * first setTopic.
     */
    protected fun hasTopicPermissionHelper() = ::mTopicPermissionHelper.isInitialized

    /**
     * The first call creates the action presenter and gives it to the header; later calls only
     * swap its topic, so the header keeps the same presenter.
     */
    protected fun setTopic(model: ForumTopicModel) {
        topic = model
        headView.visibility = View.VISIBLE
        headView.bindTopic(this, model)
        if (!::mTopicPermissionHelper.isInitialized) {
            mTopicPermissionHelper = TopicActionPresenter(this, model)
            headView.setHelper(mTopicPermissionHelper)
        } else {
            mTopicPermissionHelper.topicModel = model
        }
    }

    protected fun setForumInfo(model: ForumModel?) {
        headView.bindChelunhui(model)
    }

    private fun showTopicAd(model: TopicAdModel) {
        headView.bindAdCard(model)
    }

    protected fun setReplyForum(forumModel: ReplyForumModel) {
        replyViewModel.setTopic(forumModel)
    }

    /**
     * tid falls back to "" when arguments or the key are missing; an empty tid asks the activity
     * to finish, but onCreate still runs to the end.
     */
    private fun initArguments() {
        val arguments = this.arguments
        tid = ""
        if (arguments != null) {
            tid = arguments.getString("tid") ?: ""
            pid = arguments.getString("pid")
        }
        if (ClutilsCheck.isEmpty(tid)) {
            activity?.finish()
        }
    }

    /**
     * Called only from the footer's load-more listener in this class.
     */
    private fun requestReplies() {
        replyViewModel.queryByTid(tid)
    }
}
