/*
 * Shows one information item with its replies. readIntentExtras reads the ids, initViews28 finds
 * the views and wires the list, footer and pull-to-refresh, and observeViewModels attaches
 * observers to four activity-scoped view models before calling handleAction. The detailState
 * result picks how the item appears: with a media header, without one, or by closing or opening
 * the source link. Once postState supplies the topic, replies load page by page through
 * ReplyViewModel into ReplyListAdapter. FullScreenEvent moves a view into a full-screen container
 * in landscape, and onBackPressed undoes that first. EventBus is registered in initViews28 and
 * unregistered in onDestroy.
 */
package com.dratetia.libraries.clinfo.ui.detail

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.text.TextUtils
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.branonex.common.voice.VoiceRecorder

import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.analytics.EventTracker
import com.dratetia.libraries.clinfo.base.BaseDetailActivity
import com.dratetia.libraries.clinfo.bundle.FollowEvent
import com.dratetia.libraries.clinfo.bundle.FullScreenEvent
import com.dratetia.libraries.clinfo.model.AdSlot
import com.dratetia.libraries.clinfo.model.ClInfoAction
import com.dratetia.libraries.clinfo.model.TaskInfo
import com.dratetia.libraries.clinfo.list.state.LoadResult
import com.dratetia.libraries.clinfo.model.infodetail.post.PostDetailResponse
import com.dratetia.libraries.clinfo.model.infodetail.post.PostPlaceholder
import com.dratetia.libraries.clinfo.result.State
import com.dratetia.libraries.clinfo.ui.detail.comment.ReplyListAdapter
import com.dratetia.libraries.clinfo.ui.detail.reply.DetailViewModel2
import com.dratetia.libraries.clinfo.ui.detail.reply.InfoTopicWrapper
import com.dratetia.libraries.clinfo.ui.detail.reply.PostActionViewModel
import com.dratetia.libraries.clinfo.ui.detail.reply.PostDetailViewModel3
import com.dratetia.libraries.clinfo.ui.detail.reply.ReplyViewModel
import com.dratetia.libraries.clinfo.ui.detail.share.PostAction
import com.dratetia.libraries.clinfo.ui.detail.share.CITopicActionWrapper
import com.dratetia.libraries.clinfo.ui.detail.share.TopicShareHelper
import com.dratetia.libraries.clinfo.ui.detail.widget.CITitlePushView
import com.dratetia.libraries.clinfo.ui.detail.widget.UserHeadBar
import com.dratetia.libraries.clinfo.utils.CallbackObserver
import com.dratetia.libraries.clinfo.utils.ChangeObserver
import com.dratetia.libraries.clinfo.utils.VideoCallbackStub
import com.dratetia.libraries.clinfo.utils.ViewUtils.openUrl
import com.dratetia.libraries.clinfo.widget.SendView
import com.dratetia.libraries.clinfo.widget.divider.GroupDividerDecoration
import com.dratetia.libraries.clinfo.widget.ptr.ClInfoPtrRefresh
import com.dratetia.libraries.clui.loadmore.LoadMoreView
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.libraries.clui.tips.dialog.TipsDialog
import com.dratetia.support.clchelunhelper.common.ifNotEmpty
import com.dratetia.support.clchelunhelper.common.safeLet
import com.dratetia.support.clchelunhelper.model.user.UserProfile
import com.dratetia.support.clchelunhelper.event.AddReplyEvent
import com.dratetia.support.clchelunhelper.model.forum.TopicModel
import com.dratetia.support.clchelunhelper.util.StateRecord
import com.dratetia.support.clmedia.video.ClVideoPlayerView
import com.dratetia.support.clmedia.video.controller.PlayerHelper
import com.dratetia.support.cldata.GsonProvider
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ViewUtils
import com.dratetia.support.skeleton.SkeletonRecyclerView

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Fills the hooks of BaseDetailActivity: getLayoutId supplies the layout, initViews builds the
 * screen, and shouldRegisterReceiver adds the broadcast actions.
 */
class InfoDetailActivity : BaseDetailActivity() {

    /**
     * Set from the "info_id" extra. When it is empty, infoTid is used as the ad tid in its place.
     */
    private var infoId: String? = null
    private var infoTid: String? = null
    private var pid: String? = null
    /**
     * Start position handed to playWithStart for the header video. It is 0 when the extra is
     * absent.
     */
    private var videoTime: Int = 0
    /**
     * When not blank, it is joined to infoId in the enter and exit tracking events.
     */
    private var infoFrom: String? = null

    private lateinit var recyclerView: RecyclerView
    private lateinit var sendView: SendView
    private lateinit var footView: LoadMoreView
    private lateinit var titlePushView: CITitlePushView
    private lateinit var adapter: ReplyListAdapter
    private var topicModel: TopicModel? = null
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var mainVideoPlayer: ClVideoPlayerView
    private lateinit var fullScreenContainer: FrameLayout
    private lateinit var ptrRefresh: ClInfoPtrRefresh
    private lateinit var lockLayout: LinearLayout
    private lateinit var skeletonLoading: SkeletonRecyclerView
    /**
     * Null until a detailState result carries a titleModel. Each new one replaces the old one in
     * the toolbar. The scroll listener shows or hides it, and addJumpTopButton uses it as the tap
     * target.
     */
    private var headerView: UserHeadBar? = null

    /**
     * This field and the next hold the adapter position and pixel top of the first visible row,
     * saved on entering full screen and restored on leaving it.
     */
    private var savedScrollPosition: Int = 0
    private var savedScrollTop: Int = 0
    /**
     * Both stay non-null while a full-screen view is shown. onBackPressed uses the callback to
     * leave full screen before doing anything else.
     */
    private var fullScreenView: View? = null
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null

    private lateinit var viewModel: DetailViewModel2
    protected lateinit var shareViewModel: PostDetailViewModel3
    private lateinit var managerViewModel: PostActionViewModel
    private lateinit var replyViewModel: ReplyViewModel

    protected override fun getLayoutId(): Int {
        return R.layout.clinfo_activity_info_detail
    }

    /**
     * Must run before observeViewModels, because handleAction and the retry paths read these
     * fields. A missing string extra leaves its field null.
     */
    private fun readIntentExtras() {
        infoId = intent.getStringExtra("info_id")
        infoTid = intent.getStringExtra("info_tid")
        videoTime = intent.getIntExtra("video_time", 0)
        infoFrom = intent.getStringExtra("info_from")
        intent.getStringExtra("oid")
        pid = intent.getStringExtra("pid")
    }

    private fun setupToolbar() {
        toolbar.setTitleMaxLine(1)
        toolbar.inflateMenu(R.menu.clinfo_topic_menu)
        // The listener returns true for every item, so all toolbar menu clicks are consumed. Share
        // sends an empty tid if the topic has not loaded yet.
        toolbar.setOnMenuItemClickListener { item: MenuItem ->
            when (item.itemId) {
                R.id.ci_topic_share -> {
                    val tid = topicModel?.tid ?: ""
                    shareViewModel.requestPosts(tid)
                }
            }
            true
        }
    }

    /**
     * ViewModelProviders.of(this) scopes each view model to this activity. All observers are
     * attached before the closing handleAction call, so the first results reach them.
     */
    private fun observeViewModels() {
        viewModel = ViewModelProviders.of(this)[DetailViewModel2::class.java]
        shareViewModel =
            ViewModelProviders.of(this)[PostDetailViewModel3::class.java]
        managerViewModel =
            ViewModelProviders.of(this)[PostActionViewModel::class.java]
        replyViewModel = ViewModelProviders.of(this)[ReplyViewModel::class.java]

        // followState drives the skeleton: loading shows it, failure shows a retry that reruns
        // handleAction, and success ends the pull-to-refresh animation.
        viewModel.followState.observe(this,
            Observer<LoadResult> { result: LoadResult? ->
                result?.let {
                    when (result.status) {
                        LoadResult.ResourceStatus.FAILED -> {
                            skeletonLoading.showErrorWithRetry {
                                viewModel.handleAction(infoId, infoTid, infoFrom)
                            }
                            tipsController.showFailureAndDismiss(result.message, true)
                        }

                        LoadResult.ResourceStatus.LOADING -> {
                            skeletonLoading.showSkeleton()
                        }

                        LoadResult.ResourceStatus.SUCCESS -> {
                            ptrRefresh.refreshComplete()
                        }

                        else -> {
                        }
                    }
                }
            })

        // safeLet runs the block only when both the wrapper and its model are non-null. Otherwise
        // the failure tip is shown.
        viewModel.postState.observe(this,
            Observer<InfoTopicWrapper> { value: InfoTopicWrapper? ->
                safeLet(value, value?.model) { wrapper: InfoTopicWrapper, model: PostDetailResponse.PostDetailData ->
                    model.topic?.let { topic ->
                        setTopicModel(topic)
                        // The topic is stored first, because loadReplies and the share actions
                        // read topicModel. A refresh reloads replies keyed by tid and post count.
                        // For example, tid "7" with posts null gives the key ("7", "0").
                        if (wrapper.refresh) {
                            loadRepliesByKey(topic.tid to (topic.posts ?: "0"))
                        }
                    }
                    // Runs even when the model has no topic. bindPostDetail then does nothing.
                    bindPostDetail(model)
                } ?: run {
                    tipsController.showFailureAndDismiss("该帖子不存在", true)
                }
            })

        viewModel.cwzTaskState.observe(this, CallbackObserver<TaskInfo> { titlePushView.bind(it) })

        // Builds the header bar from titleModel, then branches on the item type.
        viewModel.detailState.observe(this, CallbackObserver<ClInfoAction> {
            // Removing the old bar first keeps only one UserHeadBar in the toolbar across repeated
            // results.
            it.titleModel?.let {
                headerView?.let { old -> toolbar.removeView(old) }
                headerView = UserHeadBar(this)
                headerView?.bind(it)
            }
            when (it.type) {
                // type not supported: show a tip and close
                1001 -> {
                    TipsUtils.show(activity, "暂不支持此类型的资讯展示")
                    finish()
                }
                // open the source link instead
                1002 -> {
                    openUrl(this, it.info.src_url)
                    finish()
                }
                // content with a media header
                1003 -> {
                    val info = it.info
                    showMedia(info.video, info.imgs, info.title)
                    viewModel.checkAdByTid(info.tid)
                    viewModel.followTopic(info.tid)
                    // Ad tid choice: infoId "" with infoTid "88" gives "88", and infoId "5" gives
                    // "5".
                    viewModel.setAdTid(if (TextUtils.isEmpty(infoId)) infoTid else infoId)
                    it.templateResolver?.let {
                        // The template callback is what reveals the list and removes the skeleton.
                        // Until it runs, ptrRefresh keeps whatever visibility the layout gave it.
                        adapter.showTemplate(it) {
                            ptrRefresh.visibility = View.VISIBLE
                            skeletonLoading.hideSkeleton()
                        }
                    }
                    it.list?.let {
                        adapter.setItems(it)
                    }
                }
                // content without a media header
                1004 -> {
                    val info = it.info
                    // Without a media header, the adapter's dismiss callback reveals the list and
                    // hides the skeleton instead.
                    adapter.bindDismiss {
                        skeletonLoading.hideSkeleton()
                        ptrRefresh.visibility = View.VISIBLE
                    }
                    addJumpTopButton(info.title)
                    viewModel.checkAdByTid(info.tid)
                    viewModel.followTopic(info.tid)
                    viewModel.setAdTid(if (TextUtils.isEmpty(infoId)) infoTid else infoId)
                    it.list?.let {
                        adapter.setItems(it)
                    }
                }
                // loading failed
                1005 -> {
                    skeletonLoading.hideSkeleton()
                    it.list?.let {
                        adapter.setItems(it)
                    }
                    tipsController.showFailureAndDismiss("加载资讯失败", true)
                }
            }

            viewModel.adCheckResult.observe(this, Observer<Boolean> {
                adapter.setEnabled(it)
            })

            // The exposure URL is read from the info's json map. as? turns a missing or non-String
            // value into null, and only a non-blank URL is loaded.
            val exposeUrl = it.info.json?.get("exposureUrl") as? String
            if (!exposeUrl.isNullOrBlank()) {
                viewModel.loadHtml(exposeUrl)
            }
        })

        viewModel.htmlResult.observe(this, Observer<Unit> {
        })

        // Extra items are inserted right after the base list of the current detailState. With 4
        // base items, they start at index 4. Nothing is inserted if detailState or its list is
        // null.
        viewModel.detailItems.observe(this, Observer<List<Any>> {
            val action = viewModel.detailState.value
            action?.list?.let { base ->
                adapter.insertItems((it), base.size)
            }
        })

        // Maps each LoadResult status of topic management actions to the loading, failure or
        // success tip.
        managerViewModel.status.observe(this,
            Observer<LoadResult> { result: LoadResult? ->
                result?.let {
                    when (result.status) {
                        LoadResult.ResourceStatus.LOADING -> {
                            tipsController.showLoading(result.message)
                        }
                        LoadResult.ResourceStatus.FAILED -> {
                            tipsController.showFailure(result.message)
                        }
                        LoadResult.ResourceStatus.SUCCESS -> {
                            tipsController.showSuccess(result.message)
                        }
                        else -> {
                        }
                    }
                }
            })

        // On success, only type "1003" shows a tip. Other types finish silently.
        managerViewModel.result.observe(this, Observer<CITopicActionWrapper> { wrapper ->
            wrapper?.let {
                when (wrapper.action.networkState.status) {
                    LoadResult.ResourceStatus.LOADING -> {
                        tipsController.showLoading(wrapper.msg)
                    }
                    LoadResult.ResourceStatus.FAILED -> {
                        tipsController.showFailure(wrapper.msg)
                    }
                    LoadResult.ResourceStatus.SUCCESS -> {
                        when (wrapper.type) {
                            "1003" -> {
                                tipsController.showSuccess(wrapper.msg)
                            }
                        }
                    }
                    else -> {
                    }
                }
            }
        })

        // First page of topic replies. The list is changed in place before appendItems.
        replyViewModel.topicLiveData.observe(this, Observer<MutableList<Any>> {
            it?.let { list ->
                if (list.isEmpty()) {
                    // An empty result gets a PostPlaceholder, so the adapter still receives a row,
                    // and the footer is reset.
                    list.add(PostPlaceholder())
                    footView.reset()
                } else {
                    list.forEach {
                        if (it is AdSlot) {
                            // Each AdSlot receives the measured send-view height and the toolbar
                            // height as its fixed bottom and top heights.
                            it.setBottomFixHeight(ViewUtils.measureHeight(sendView))
                            it.setTopFixHeight(resources.getDimension(R.dimen.clinfo_tool_bar_height)
                                    .toInt())
                        }
                    }
                    // A short first page means there is nothing more to load. 9 items reset the
                    // footer, while 10 or more show "see more".
                    if (list.size < 10) {
                        footView.reset()
                    } else {
                        footView.showSeeMore(false)
                    }
                }
                adapter.appendItems(list)
            }
        })

        // Later pages from loadReplies are appended. An empty page only resets the footer.
        replyViewModel.replies.observe(this, Observer<List<Any>?> {
            it?.let {
                if (it.isEmpty()) {
                    footView.reset()
                } else {
                    adapter.appendItems(it)
                    footView.showSeeMore(false)
                }
            }
        })

        replyViewModel.repoStatus.observe(this, Observer<LoadResult> {
            it?.let {
                // A failed page load turns the footer into a clickable reload message.
                if (it.status == LoadResult.ResourceStatus.FAILED) {
                    footView.showMessage("点击重新加载", true)
                }
            }
        })

        replyViewModel.loadStateLiveData.observe(this, ChangeObserver<State> {
            footView.showSeeMore(false)
            if (it == State.Loading) {
                TipsUtils.show(this, "网络错误")
            } else if (it is State.Failure) {
                TipsUtils.show(this, (it as? State.Failure)?.message)
            } else if (it is State.Empty) {
                footView.reset()
            }
        })

        // On a successful delete, the adapter marks the reply with that pid and tid as deleted.
        managerViewModel.editState.observe(this, Observer<PostAction> {
            it?.let {
                if (it.networkState.status === LoadResult.ResourceStatus.LOADING) {
                    tipsController.showLoading("正在删除回复")
                } else if (it.networkState.status === LoadResult.ResourceStatus.FAILED) {
                    tipsController.showFailure("删除回复失败")
                } else if (it.networkState.status === LoadResult.ResourceStatus.SUCCESS) {
                    tipsController.showSuccess("删除成功")
                    adapter.markReplyDeleted(it.pid, it.tid)
                }
            }
        })

        // Each page index emitted requests that page of floors for the current topic. The tid is
        // empty if no topic has loaded.
        viewModel.pageIndex.observe(this, CallbackObserver<Int> {
            val tid = topicModel?.tid ?: ""
            shareViewModel.requestFloors(tid, it)
        })

        viewModel.handleAction(infoId, infoTid, infoFrom)
    }

    /**
     * Does nothing until postState has set topicModel.
     */
    private fun loadReplies() {
        topicModel?.let { replyViewModel.loadReplies(it.tid) }
    }

    /**
     * The key is (tid, post count) as built by the postState observer.
     */
    private fun loadRepliesByKey(key: Pair<String, String>) {
        replyViewModel.loadTopic(key)
    }

    /**
     * Order matters: extras, then toolbar, then views. initViews28 ends by attaching observers
     * that use all three.
     */
    protected override fun initViews() {
        readIntentExtras()
        setupToolbar()
        initViews28()
    }
    /**
     * Every lateinit view is assigned here before observeViewModels runs, because its observers
     * touch these views.
     */
    private fun initViews28() {
        EventBus.getDefault().register(this)
        VoiceRecorder.getInstance().init(this)
        TopicShareHelper(this)
        fullScreenContainer = findViewById(R.id.full_screen_fl)
        lockLayout = findViewById(R.id.lock_layout)
        titlePushView = findViewById(R.id.pushView)
        ptrRefresh = findViewById(R.id.main_ptr_frame)
        mainVideoPlayer = findViewById(R.id.main_video_player)
        skeletonLoading = findViewById(R.id.sketchLoading)
        skeletonLoading.showSkeletonLayout(R.layout.ci_item_sketch)
        // The player stays hidden until showMedia finds a video.
        mainVideoPlayer.visibility = View.GONE
        // Player detach and destroy are forwarded to PlayerHelper, and release saves the playback
        // position through syncPosition.
        mainVideoPlayer.setAgentListener(object : VideoCallbackStub() {
            override fun detach() {
                PlayerHelper.onDetach(this@InfoDetailActivity)
            }

            override fun destroy() {
                PlayerHelper.onDestroy(this@InfoDetailActivity)
            }

            override fun release() {
                PlayerHelper.syncPosition(mainVideoPlayer)
            }
        })
        // A pull starts only when the content can be pulled down. It reruns handleAction, and the
        // SUCCESS branch of followState ends the refresh.
        ptrRefresh.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
            }

            override fun onRefreshBegin(ptrFrameLayout: PtrFrameLayout) {
                viewModel.handleAction(infoId, infoTid, infoFrom)
            }
        })
        // Horizontal drags are not taken as refresh pulls.
        ptrRefresh.disableWhenHorizontalMove(true)

        recyclerView = findViewById(R.id.information_reply_listview)
        footView = LoadMoreView(this, R.drawable.clui_selector_titlebar_item_bg)
        // The footer's "more" action loads the next reply page for the current topic.
        footView.setOnMoreListener(object : LoadMoreView.OnMoreListener {
            override fun onLoadMore() {
                loadReplies()
            }
        })
        footView.setListView(recyclerView)
        sendView = findViewById(R.id.sendView)

        // Any dismissal of the tips dialog finishes the activity, unless it is already finishing.
        tipsController.setDismissCallback(object : TipsDialog.DismissCallback {
            override fun onDismissed() {
                if (!isFinishing) {
                    finish()
                }
            }
        })
        layoutManager = LinearLayoutManager(this)
        adapter = ReplyListAdapter(this, toolbar)
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(GroupDividerDecoration())
        recyclerView.adapter = adapter
        adapter.addFooter(footView)
        // The header bar shows only once the list has scrolled past its model's row. With the
        // model at position 3, first visible 4 shows it and 3 hides it.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                headerView?.let {
                    it.model?.let { model ->
                        it.visibility =
                            if (layoutManager.findFirstVisibleItemPosition() > adapter.getPosition(
                                    model
                                )
                            )
                                View.VISIBLE
                            else View.GONE
                    }
                }
            }
        })
        observeViewModels()
    }

    /**
     * Lets the adapter run its own finish handling before the activity closes.
     */
    override fun finish() {
        adapter.onFinish()
        super.finish()
    }

    /**
     * Does nothing for a null title. It adds headerView, or a blank View when there is none, to
     * the toolbar, spanning its width less 50dp on each side. A tap on it scrolls the list to the
     * top.
     */
    private fun addJumpTopButton(title: String?) {
        title?.let {
            val parent: ViewGroup
            val view = headerView ?: View(activity)

            val height = activity.resources
                .getDimensionPixelSize(R.dimen.clinfo_navigation_bar_item_height)
            parent = toolbar
            val lp = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height
            )
            lp.leftMargin = DensityUtils.dp2px(50f)
            lp.rightMargin = DensityUtils.dp2px(50f)
            parent.addView(view, lp)
            view.setOnClickListener { recyclerView.scrollToPosition(0) }
        }
    }

    private fun setTopicModel(model: TopicModel?) {
        this.topicModel = model
    }

    /**
     * Adds four actions to the filter and returns true.
     */
    override fun shouldRegisterReceiver(filter: IntentFilter): Boolean {
        filter.addAction("receiver_type_reply")
        filter.addAction("receiver_login_success")
        filter.addAction("action_topic_remove")
        filter.addAction("action_update_topic")
        return true
    }

    @Subscribe
    fun onAddEvent(event: AddReplyEvent) {
        val model = event.model
        val userStr = event.userStr
        val user = GsonProvider.getGson().fromJson(userStr, UserProfile::class.java)
        adapter.addReply(model, user)
        val postDetailData = viewModel.postState.value?.model
        postDetailData?.topic?.let {
            try {
                // The post count is kept as a string: "45" becomes "46", and null becomes "1". A
                // non-numeric value throws, the throw is swallowed, and the count stays unchanged.
                it.posts = ((it.posts?.toInt() ?: 0) + 1).toString()
            } catch (ignore: Throwable) {
            }

        }
    }

    /**
     * Only StateRecord events with code 3002 reach admire. All others are ignored.
     */
    @Subscribe
    fun onEvent(event: StateRecord) {
        if (event.code == 3002) {
            viewModel.admire(event)
        }
    }

    @Subscribe
    fun onFollowEvent(event: FollowEvent) {
        // Updates the follow state for that uid throughout the adapter.
        adapter.updateFollowing(event.follow, event.uid)
    }

    /**
     * Binds the topic into the send view and decides between the send view and the lock layout.
     */
    private fun bindPostDetail(data: PostDetailResponse.PostDetailData?) {
        data?.let {
            it.topic?.let {
                sendView.bind(it)
                sendView.setViewModel(this)
                sendView.tvComment.setOnClickListener {
                    // The target is the header position, but never above 1.
                    val position = Math.max(1, adapter.getHeaderPosition())
                    // At the bottom of the list, it scrolls only if the first visible row is past
                    // 1. Elsewhere it always scrolls. The tip shows in both cases.
                    if (layoutManager.findLastVisibleItemPosition() == adapter.itemCount - 1) { //最后
                        if (layoutManager.findFirstVisibleItemPosition() > 1) {
                            layoutManager.scrollToPositionWithOffset(position, 0)
                        }
                    } else {
                        layoutManager.scrollToPositionWithOffset(position, 0)
                    }
                    TipsUtils.show(this, "已成功达到沙发楼层")
                }

                // When bit 32 of the topic type is set, the lock layout replaces the send view.
                if ((it.type and 32) > 0) {
                    lockLayout.visibility = View.VISIBLE
                    sendView.visibility = View.GONE
                } else {
                    lockLayout.visibility = View.GONE
                    sendView.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Landscape hides the toolbar and send view. Portrait brings back the send view only when the
     * lock layout is hidden. The toolbar is shown again only when onFullScreen leaves full screen.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mainVideoPlayer.applyOrientation(newConfig)
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                toolbar.visibility = View.GONE
                sendView.visibility = View.GONE
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                sendView.visibility =
                    if (lockLayout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        }
    }

    private fun showMedia(videos: List<String>?, imgs: List<String>?, title: String) {
        // Only with at least one video: the first image, if any, becomes the cover, the toolbar is
        // hidden, and the first video plays from videoTime. The jump-to-top button is added either
        // way.
        videos.ifNotEmpty { it ->
            var url: String? = null
            imgs.ifNotEmpty {
                url = it[0]
            }
            toolbar.visibility = View.GONE
            mainVideoPlayer.showTitleBar()
            mainVideoPlayer.playWithStart(it[0], title, url, videoTime, false)
            mainVideoPlayer.visibility = View.VISIBLE
        }
        addJumpTopButton(title)
    }

    /**
     * The checks run in order: leave the custom full-screen view, then return from landscape to
     * portrait, and only then fall back to the default back behaviour.
     */
    override fun onBackPressed() {
        if (this.customViewCallback != null) {
            this.customViewCallback!!.onCustomViewHidden()
            this.customViewCallback = null
        } else if (this.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            super.onBackPressed()
        }
    }

    @Subscribe
    fun onFullScreen(event: FullScreenEvent) {
        // Entering full screen: the first visible child's top and position are saved. Then the
        // view fills the container, centred, and the screen is forced to landscape.
        if (event.isFullScreen) {
            event.view?.let { view ->
                val first =
                    recyclerView.layoutManager?.getChildAt(0)
                first?.let {
                    savedScrollTop = it.top
                    savedScrollPosition = recyclerView.layoutManager?.getPosition(first) ?: 0
                }
                toolbar.visibility = View.GONE
                fullScreenView = event.view
                customViewCallback = event.callback
                val params = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                params.gravity = Gravity.CENTER
                fullScreenView?.layoutParams = params
                fullScreenContainer.addView(fullScreenView, -1)
                fullScreenContainer.visibility = View.VISIBLE
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        } else {
            // Leaving full screen: the toolbar returns, and the saved position and offset are
            // restored. The container is cleared and portrait restored only if a view was showing.
            toolbar.visibility = View.VISIBLE
            (recyclerView.layoutManager as LinearLayoutManager)
                .scrollToPositionWithOffset(savedScrollPosition, savedScrollTop)
            fullScreenView?.let {
                fullScreenContainer.removeView(it)
                fullScreenView = null
                fullScreenContainer.visibility = View.GONE
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
    }

    /**
     * Pauses the header video and tracks the exit. infoId "12" with infoFrom "abc" sends "12_abc".
     * A blank infoFrom sends "12".
     */
    override fun onPause() {
        super.onPause()
        mainVideoPlayer.pausePlayback()
        infoFrom.takeUnless {
            it.isNullOrBlank()
        }?.let {
            EventTracker.track(this, "cln_infoexit", infoId + "_" + infoFrom)
        } ?: EventTracker.track(this, "cln_infoexit", infoId)
    }

    /**
     * Mirrors onPause: it resumes the video and tracks entry with the same id format.
     */
    override fun onResume() {
        super.onResume()
        mainVideoPlayer.resumePlayback()
        infoFrom.takeUnless {
            it.isNullOrBlank()
        }?.let {
            EventTracker.track(this, "cln_infoenter", infoId + "_" + infoFrom)
        } ?: EventTracker.track(this, "cln_infoenter", infoId)
    }

    /**
     * Releases the adapter, drops any pending handler messages, and unregisters from EventBus,
     * matching the registration in initViews28.
     */
    protected override fun onDestroy() {
        super.onDestroy()
        adapter.onDestroy()
        handler?.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
    }

    override fun onClick(view: View?) {
    }

    companion object {

        /**
         * Only this overload accepts a null context, and then it starts nothing.
         */
        @JvmStatic
        fun launch(context: Context?, infoId: String?, infoTid: String?) {
            if (context == null) {
                return
            }
            val intent = Intent(context, InfoDetailActivity::class.java)
            intent.putExtra("info_id", infoId)
            intent.putExtra("info_tid", infoTid)
            context.startActivity(intent)
        }

        /**
         * Adds the video start position that readIntentExtras reads as "video_time".
         */
        @JvmStatic
        fun launch(context: Context, infoId: String?, infoTid: String?, videoTime: Int) {
            val intent = Intent(context, InfoDetailActivity::class.java)
            intent.putExtra("info_id", infoId)
            intent.putExtra("info_tid", infoTid)
            intent.putExtra("video_time", videoTime)
            context.startActivity(intent)
        }

        /**
         * Adds the source that is appended to the tracking events.
         */
        @JvmStatic
        fun launch(context: Context, infoId: String?, infoTid: String?, infoFrom: String?) {
            val intent = Intent(context, InfoDetailActivity::class.java)
            intent.putExtra("info_id", infoId)
            intent.putExtra("info_tid", infoTid)
            intent.putExtra("info_from", infoFrom)
            context.startActivity(intent)
        }

        /**
         * Adds the pid and oid extras.
         */
        @JvmStatic
        fun launch(context: Context, infoId: String?, infoTid: String?, oid: String, pid: String) {
            val intent = Intent(context, InfoDetailActivity::class.java)
            intent.putExtra("info_id", infoId)
            intent.putExtra("info_tid", infoTid)
            intent.putExtra("pid", pid)
            intent.putExtra("oid", oid)
            context.startActivity(intent)
        }
    }
}
