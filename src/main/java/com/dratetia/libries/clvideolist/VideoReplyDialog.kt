/*
 * This is a bottom-anchored dialog that lists the replies for one tid, with pull-to-refresh, a
 * load-more footer and a button to post. newInstance puts tid and uid into the arguments.
 * onCreateView reads them back, sizes the window and builds VideoPostViewModel. It then connects
 * the loadStatus, moreStatus and refreshStatus streams to the alert view, the footer and
 * PostReplyAdapter before calling load(). EventBus handlers keep the list in step with deleted
 * replies, added replies and nickname changes, and a ForumNoticeEvent triggers the post button.
 * The dialog registers with EventBus in onCreateView and unregisters in onDestroy.
 */
package com.dratetia.libries.clvideolist

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.event.DelReplyEvent
import com.dratetia.libraries.clcommunity.event.ForumNoticeEvent
import com.dratetia.libraries.clcommunity.event.NickEvent
import com.dratetia.libraries.clcommunity.model.response.UidModel
import com.dratetia.libraries.clcommunity.ui.detail.action.DetailViewBinder
import com.dratetia.libraries.clcommunity.widget.permission.LikeViewModel
import com.dratetia.libraries.clui.loadmore.LoadMoreView
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.libraries.clui.tips.dialog.TipsDialog
import com.dratetia.libries.clvideolist.adapter.PostReplyAdapter
import com.dratetia.libries.clvideolist.helper.AdminHelper
import com.dratetia.libries.clvideolist.helper.LoadState
import com.dratetia.libries.clvideolist.helper.Resource
import com.dratetia.libries.clvideolist.vm.VideoPostViewModel
import com.dratetia.libries.clvideolist.vm.VideoPostViewModelFactory
import com.dratetia.libries.clvideolist.widget.DratetiaPtrRefresh
import com.dratetia.libries.clvideolist.widget.DividerDecoration
import com.dratetia.support.clchelunhelper.event.AddReplyEvent
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ViewUtils
import account.AccountHelper
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class VideoReplyDialog : DialogFragment() {

    /**
     * These views, and footView, are assigned only on the branch where tid and uid are both
     * non-empty. They must not be read on the other branch.
     */
    private lateinit var ptrFrame: DratetiaPtrRefresh
    private lateinit var postList: RecyclerView
    private lateinit var action: TextView
    private lateinit var footView: LoadMoreView
    private lateinit var alertView: LoadingDataTipsView

    /**
     * Assigned only when activity is non-null, because the factory needs the activity's
     * Application.
     */
    private lateinit var viewModel: VideoPostViewModel

    /**
     * Nullable so onCreateView can reuse an instance that is already set instead of fetching it
     * again.
     */
    private var permissionViewModel: LikeViewModel? = null

    /**
     * Shows the network, loading, success and failure statuses that permissionViewModel emits.
     */
    private lateinit var tipDialog: TipsDialog

    companion object {

        /**
         * The keys "tid" and "uid" must match the ones read in onCreateView and in the
         * AddReplyEvent handler.
         */
        fun newInstance(tid: String, uid: String): VideoReplyDialog {
            return VideoReplyDialog().also {
                val argument = Bundle()
                argument.putString("tid", tid)
                argument.putString("uid", uid)
                it.arguments = argument

            }
        }

    }

    /**
     * Created on first read through the adapter getter, so the onCreateView setup and the event
     * handlers share one instance.
     */
    private val adapterLazy = lazy {
        PostReplyAdapter(this)
    }

    /**
     * A single scroller is reused for every scroll by resetting targetPosition. SNAP_TO_START
     * lines the target item up with the top of the list, and context is read on first use.
     */
    private val smoothScrollerLazy = lazy {
        object : LinearSmoothScroller(context) {
            override fun getVerticalSnapPreference(): Int {
                return LinearSmoothScroller.SNAP_TO_START
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DialogFragment requires setStyle before the dialog is created, which is why it is called
        // in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ClVideo_Dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.setCanceledOnTouchOutside(true)
        val dm = resources.displayMetrics
        dialog?.window?.let {
            val attributes = it.attributes
            // The height is the screen height minus 201dp. For example, a 1920px screen at density
            // 3 gives 1920 - 603 = 1317px.
            attributes.height = (dm.heightPixels - 201 * dm.density).toInt()
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            it.attributes = attributes
        }

        // A LikeViewModel that is already held is kept; otherwise one is fetched scoped to this
        // fragment.
        permissionViewModel = permissionViewModel
            ?: ViewModelProviders.of(this).get(LikeViewModel::class.java)

        val view = inflater.inflate(R.layout.cl_video_list_comment_layout, container, false)

        tipDialog = TipsDialog(context)
        // Status values 1 to 4 map to tipDialog methods, and any other value is ignored.
        permissionViewModel!!.observeActions(this) { status: Int, callback: String ->
            when (status) {
                1 -> tipDialog.showNetworkErrorQuick()
                2 -> tipDialog.showLoading(callback)
                3 -> tipDialog.showSuccess(callback)
                4 -> tipDialog.showFailure(callback)
            }
        }
        // Values are discarded; the observer only ties the like LiveData to this fragment's
        // lifecycle.
        permissionViewModel!!.getLikeLiveData().observe(this, NoOpObserver)

        EventBus.getDefault().register(this)

        view.findViewById<View>(R.id.video_reply_close).apply {
            setOnClickListener { dismissAllowingStateLoss() }
            val dp16 = DensityUtils.dp2px(16f)
            // Enlarges the close button's touch area by 16dp on each side.
            ViewUtils.expandClickArea(this, dp16, dp16, dp16, dp16)
        }

        val tid = arguments?.getString("tid")
        val uid = arguments?.getString("uid")

        // If either argument is missing or empty, a tip is shown and the host activity finishes.
        // No list views, view model or observers are set up, and DetailViewBinder is not bound.
        if (tid.isNullOrEmpty() || uid.isNullOrEmpty()) {
            TipsUtils.show(activity, "参数错误")
            activity?.finish()
        } else {
            ptrFrame = view.findViewById(R.id.video_reply_list_frame)
            postList = view.findViewById(R.id.video_reply_list)
            action = view.findViewById(R.id.video_reply_action)
            alertView = view.findViewById(R.id.video_alertView)

            activity?.let { ctx ->
                viewModel = ViewModelProviders.of(
                    this,
                    VideoPostViewModelFactory(tid as String, uid as String, ctx.application)
                ).get(VideoPostViewModel::class.java)
                ptrFrame.setPtrHandler(object : PtrHandler {
                    override fun checkCanDoRefresh(
                        frame: PtrFrameLayout,
                        content: View,
                        header: View
                    ): Boolean {
                        // Refresh is allowed only when the default handler reports that the
                        // content can be pulled down, i.e. the list is at its top.
                        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
                    }

                    override fun onRefreshBegin(frame: PtrFrameLayout) {
                        // Results come back through refreshStatus, whose observer ends the pull
                        // animation.
                        viewModel.refresh()
                    }
                })

                postList.layoutManager = LinearLayoutManager(ctx)
                footView = LoadMoreView(ctx, R.drawable.selector_list_item_white_gray, postList)
                // Tapping the footer requests the next page, whose result arrives through
                // moreStatus.
                footView.setOnMoreListener { viewModel.more() }
                // The footer is attached before the adapter is set on the list.
                adapter.addFooter(footView)

                postList.adapter = adapter
                postList.addItemDecoration(DividerDecoration())

                // 发表话题
                action.setOnClickListener(SendTopicClickListener(ctx, this, tid as String, uid as String))

                // The initial load drives the full-area alert view. FAILED shows a retry button
                // that calls load() again.
                viewModel.loadStatus.observe(this, Observer<Resource<List<Any>>> { resource ->
                    if (resource != null) {
                        when (resource.state) {
                            LoadState.LOADING -> {
                                alertView.showLoading()
                            }
                            LoadState.FAILED -> {
                                alertView.showRetry { viewModel.load() }
                            }
                            LoadState.SUCCESS -> {
                                alertView.hideAlert()

                                val data = resource.data

                                // 保存新数据到列表
                                if (!data.isNullOrEmpty()) {
                                    // With 7 or more items the footer offers more; for example, 10
                                    // items show it while 5 items reset it.
                                    if (data.size >= 7) {
                                        footView.showSeeMore(false)
                                    } else {
                                        footView.reset()
                                    }
                                    adapter.setItems(data)

                                } else { // 0v0，数据接口返回空
                                    // An empty or null first page is replaced by a single
                                    // UidModel(uid) item, and the footer is reset.
                                    adapter.setItems(listOf(UidModel(uid)))
                                    footView.reset()
                                }
                            }
                            else -> {}
                        }
                    }
                })

                // Paging results drive only the footer. A successful page is appended, an empty
                // page resets the footer, and states other than LOADING, FAILED and SUCCESS show
                // the "more" prompt.
                viewModel.moreStatus.observe(this, Observer<Resource<List<Any>>> { resource ->
                    if (resource != null) {
                        when (resource.state) {
                            LoadState.LOADING -> {
                                footView.showLoading()
                            }
                            LoadState.FAILED -> {
                                footView.showMessage("点击重新加载", true)
                            }
                            LoadState.SUCCESS -> {
                                alertView.hideAlert()
                                val data = resource.data
                                if (!data.isNullOrEmpty()) {
                                    adapter.appendItems(data)

                                    footView.showSeeMore(false)
                                } else {
                                    footView.reset()
                                }
                            }
                            else -> footView.showSeeMore(false)
                        }
                    }
                })
                // refreshComplete runs for every emission, including null ones and failures, so
                // the pull header always closes.
                viewModel.refreshStatus.observe(this, Observer<Resource<List<Any>>> { resource ->
                    ptrFrame.refreshComplete()

                    if (resource != null) {
                        when (resource.state) {
                            LoadState.SUCCESS -> {
                                val data = resource.data
                                // The same 7-item threshold as the first load decides the footer
                                // state.
                                if (!data.isNullOrEmpty() && data.size >= 7) {
                                    footView.showSeeMore(false)
                                } else {
                                    footView.reset()
                                }
                                // An empty refresh keeps the current items on screen and only
                                // resets the footer.
                                if (!data.isNullOrEmpty()) {
                                    adapter.setItems(data)
                                }
                            }
                            else -> {}
                        }
                    }
                })

                footView.reset()
                // The footer is reset before the first load, and the load's states then flow into
                // loadStatus.
                viewModel.load()
            }

            // Runs on every path where tid and uid are present, even when activity was null and
            // the list was not set up.
            DetailViewBinder.bind(this)
        }
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(event: DelReplyEvent) {
        // Marks the reply matching both pid and tid as deleted in the adapter.
        adapter.markReplyDeleted(event.pid, event.tid)
    }

    @Subscribe
    fun onEvent(event: AddReplyEvent) {
        activity?.let {
            // The new reply is added with the signed-in user's info and this dialog's uid.
            adapter.addReply(event.model, AdminHelper.loadUserInfo(it), arguments?.getString("uid"))

            // Only top-level replies (quote_pid empty or "0") can trigger a scroll.
            if (event.model.quote_pid.isNullOrEmpty() || event.model.quote_pid == "0") { // 新增的直接评论，不在可见范围内时滚动过去
                event.model.pid?.let {
                    val adapterIndex = adapter.findPositionByPid(it)
                    val layoutManager = postList.layoutManager as? LinearLayoutManager
                    // If the layout manager is not a LinearLayoutManager, both bounds fall back to
                    // 0, so any index above 0 scrolls.
                    val firstVisibleItemPosition = layoutManager?.findFirstVisibleItemPosition() ?: 0
                    val lastVisibleItemPosition = layoutManager?.findLastVisibleItemPosition() ?: 0

                    // With items 3 to 8 visible, index 12 scrolls and index 5 does not. An index
                    // of -1 (pid not found) never scrolls.
                    if (adapterIndex >= 0 && (adapterIndex < firstVisibleItemPosition || adapterIndex > lastVisibleItemPosition)) {
                        smoothScroller.targetPosition = adapterIndex
                        postList.layoutManager?.startSmoothScroll(smoothScroller)
                    }
                }
            }
        }
    }

    @Subscribe
    fun onEvent(event: NickEvent) {
        // Updates the nickname on the entries belonging to the current account's uid.
        adapter.updateUserNick(event.nick, AccountHelper.getUid(activity))
    }

    @Subscribe
    fun onEvent(event: ForumNoticeEvent) {
        // Runs the same login-then-post path as tapping the post button.
        action.performClick()
    }

    /**
     * Touching this creates the adapter on first access.
     */
    private val adapter: PostReplyAdapter
        get() = adapterLazy.value

    private val smoothScroller: RecyclerView.SmoothScroller
        get() = smoothScrollerLazy.value
}
