/*
 * Shows a vertical, page-snapping feed of short video topics and pages in more batches as the user
 * nears the end. The first batch comes either from a list passed in the intent or from the view
 * model's first load. onCreate reads the extras written by the companion launchers and wires the
 * RecyclerView, the snap listener and the LiveData observers. SnapPageChangeListener then binds
 * the player to each snapped holder and requests the next page; the hasData flag, shared between
 * the result observer and that listener, allows only one next request per batch received. Share,
 * favorite, report and delete go through ShareViewModel, configureShare and ShareCallback, and
 * their results update adapter rows in place, while EventBus events keep follow and comment counts
 * in step.
 */
package com.dratetia.libries.clvideolist

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioManager
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.clshare.auth.ShareManager
import com.dratetia.clshare.share.ShareParams
import com.dratetia.clshare.share.ShareTarget
import com.dratetia.clshare.share.SharePlatform
import com.dratetia.libraries.clcommunity.event.DelReplyEvent
import com.dratetia.libraries.clcommunity.event.FollowEvent
import com.dratetia.libraries.clcommunity.util.ReportHelper
import com.dratetia.libraries.clcommunity.util.reportClick
import com.dratetia.libraries.clui.StatusBarActivity
import com.dratetia.libraries.clui.adapter.MultiTypeAdapter
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.libraries.clui.tips.dialog.TipsDialog
import com.dratetia.libries.clvideolist.adapter.TopicFeedAdapter
import com.dratetia.libries.clvideolist.adapter.VideoListAdapter.VideoViewHolder
import com.dratetia.libries.clvideolist.api.CommunityApi
import com.dratetia.libries.clvideolist.follow.VideoFollowEvent
import com.dratetia.libries.clvideolist.follow.VideoFollowHolder
import com.dratetia.libries.clvideolist.helper.AnalyticsReporter
import com.dratetia.libries.clvideolist.helper.LoadState
import com.dratetia.libries.clvideolist.helper.PageChangeListener
import com.dratetia.libries.clvideolist.helper.Resource
import com.dratetia.libries.clvideolist.helper.ShareHelper
import com.dratetia.libries.clvideolist.helper.TopicShareConfig
import com.dratetia.libries.clvideolist.helper.VideoCache
import com.dratetia.libries.clvideolist.helper.VideoPlayerBinder
import com.dratetia.libries.clvideolist.helper.attachSnapHelperWithListener
import com.dratetia.libries.clvideolist.model.DeleteVideoResult
import com.dratetia.libries.clvideolist.model.FollowUserResult
import com.dratetia.libries.clvideolist.model.ShareConfigurationResult
import com.dratetia.libries.clvideolist.model.VideoShareModel
import com.dratetia.libries.clvideolist.model.VideoTopic
import com.dratetia.libries.clvideolist.vm.ShareViewModel
import com.dratetia.libries.clvideolist.vm.VideoListViewModel
import com.dratetia.libries.clvideolist.vm.VideoListViewModelFactory
import com.dratetia.support.clchelunhelper.event.AddReplyEvent
import com.dratetia.libraries.clcommunity.event.DelTopicEvent
import com.dratetia.support.cldata.ApiFactory
import com.dratetia.support.cldata.cache.DefaultCallback
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.StatusBarUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Open so subclasses can hook in through onAdapterAttached and transformData; everything else is
 * set up in onCreate and torn down in onDestroy.
 */
open class VideoListActivity : StatusBarActivity() {

    private lateinit var videoList: RecyclerView
    private lateinit var guideImage: ImageView
    private lateinit var guideContainer: FrameLayout
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var videoAdapter: TopicFeedAdapter
    private lateinit var viewModel: VideoListViewModel
    private lateinit var shareViewModel: ShareViewModel
    /**
     * Read from the intent by readIntentExtras and passed to every load and next call, including
     * those made by SnapPageChangeListener.
     */
    private var type: String? = null
    private var from: String? = null
    /**
     * Gate for paging: set true when a batch with items arrives, and false on failure, on an empty
     * later batch, or as soon as a next page is requested, so a second request waits until the
     * first one returns data.
     */
    private var hasData = false
    private var guideHelper: UpGuideController? = null
    private lateinit var topicUtil: ReportHelper
    /**
     * Public read, private set; when set, it is called with the position on every page scroll and
     * page selection, before the load-more check.
     */
    var pageListener: ((Int) -> Unit)? = null
        private set
    /**
     * Only the value "1" lets scheduleAutoPlay open the comments of the starting item.
     */
    private var isPost: String? = null

    private val pagerSnapHelper = PagerSnapHelper()
    private val audioManager by lazy {
        getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }
    /**
     * A no-op listener; the same instance is passed to requestAudioFocus and abandonAudioFocus,
     * because the platform matches an abandon call to its request by listener.
     */
    private val audioFocusListener = AudioManager.OnAudioFocusChangeListener {}
    /**
     * When false, no next page is ever requested, neither after an intent list nor from the snap
     * listener.
     */
    private var autoLoadNext = true

    private val topicShareHelper: ShareHelper by lazy(LazyThreadSafetyMode.NONE) {
        ShareHelper(this, ShareParams.SHARE_TYPE_TOPIC)
    }
    /**
     * Shared by the loading observer and ShareCallback, so a share flow's spinner, success and
     * failure states all use one dialog.
     */
    private val tipDialog by lazy(LazyThreadSafetyMode.NONE) { TipsDialog(this) }

    private var pendingAutoPlay = true

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // ShareManager receives every activity result, whatever the request code.
        ShareManager.getInstance().onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        setContentView(R.layout.cl_video_list)
        // Fills the type and from fields; the local vals of the same names below hold the same
        // extras and shadow these fields inside onCreate.
        readIntentExtras()

        // 沉浸式状态栏下，返回按钮下移状态栏高度
        val backView = findViewById<View>(R.id.video_back)
        if (StatusBarUtils.isAboveMarshmallow()) {
            val statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
            // The back button's top margin becomes dp2px(24f) plus the status bar height, so it
            // sits below the transparent status bar that the full-screen layout draws under.
            val extraMargin = DensityUtils.dp2px(24f)
            val params = backView.layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = extraMargin + statusBarHeight
            backView.layoutParams = params
        }
        backView.setOnClickListener { finish() }
        StatusBarUtils.setStatusBarColor2(this, Color.TRANSPARENT)
        StatusBarUtils.setFullScreenLayout(this, true)

        val featureId = intent.getStringExtra("feature_id")
        val tid = intent.getStringExtra("tid")
        val from = intent.getStringExtra("from")
        val type = intent.getStringExtra("type")
        // Defaults to true when the extra is absent, matching the launchers' default.
        autoLoadNext = intent.getBooleanExtra("autoLoadNext", true)
        isPost = intent.getStringExtra("isPost")

        // The factory hands the feature id and tid to the view model; ViewModelProviders returns
        // the same instance after a configuration change.
        viewModel = ViewModelProviders.of(this, VideoListViewModelFactory(application, featureId, tid)).get(VideoListViewModel::class.java)
        shareViewModel = ViewModelProviders.of(this).get(ShareViewModel::class.java)
        videoList = findViewById(R.id.rv_page2)
        guideContainer = findViewById(R.id.fl_extra_layout)
        guideImage = findViewById(R.id.ivGuide)
        val upGuide: View = findViewById(R.id.fl_guide_container)
        topicUtil = ReportHelper(this)
        val doubleText: View = findViewById(R.id.tv_double)
        guideHelper = UpGuideController(doubleText, upGuide, this)
        // Shown at once; the first page selection dismisses it, and a VideoFollowHolder event
        // hides its double-tap hint.
        guideHelper?.show()

        layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        videoList.layoutManager = layoutManager
        val posData = intent.getStringExtra("posData")
        // posData goes both to the adapter and, further down, to viewModel.pos.
        videoAdapter = TopicFeedAdapter(this, posData, from)
        onAdapterAttached(videoAdapter)
        videoList.adapter = videoAdapter

        // The snap helper makes each item a full page; its listener drives player binding and
        // paging.
        videoList.attachSnapHelperWithListener(pagerSnapHelper, onSnapPositionChangeListener = SnapPageChangeListener(videoList, this))

        viewModel.result.observe(this, Observer { result: Resource<List<VideoTopic>?>? ->
            if (result == null) {
                return@Observer
            }
            when (result.state) {
                LoadState.SUCCESS -> {
                    val data = result.data
                    // An empty adapter means this is the first batch, which replaces the items,
                    // scrolls to the "pos" extra and may open comments; any later batch is
                    // appended. E.g. with pos = 3 and 10 items, the feed starts on the fourth
                    // video.
                    if (videoAdapter.itemCount == 0) {
                        if (data != null && data.isNotEmpty()) {
                            hasData = true
                            val pos = intent.getIntExtra("pos", 0)
                            transformData(data)
                            showReviewingTip(data)
                            videoAdapter.setItems(data)
                            videoList.scrollToPosition(pos)
                            scheduleAutoPlay(pos)
                        }
                    } else {
                        if (data != null && data.isNotEmpty()) {
                            hasData = true
                            transformData(data)
                            videoAdapter.appendItems(data)
                        } else {
                            // An empty later batch leaves hasData false, so scrolling no longer
                            // triggers next.
                            hasData = false
                        }
                    }
                }
                LoadState.FAILED -> {
                    hasData = false
                    // A failure is shown only when nothing is on screen; a failed later page
                    // leaves hasData false, which stops further next calls from the snap listener.
                    if (videoAdapter.itemCount == 0) {
                        TipsUtils.show(this, result.message)
                    }
                }
                else -> {

                }
            }
        })

        viewModel.followUserResult.observe(this, Observer { result: FollowUserResult? ->
            if (result != null) {
                // The adapter updates its own rows first, then the event lets other screens update
                // the same user.
                videoAdapter.updateFollowResult(result)
                EventBus.getDefault().post(VideoFollowEvent(result.uid, result.isFollowed))
            }
        })

        viewModel.deleteVideoResult.observe(this, Observer { result: DeleteVideoResult? ->
            if (result == null) {
                TipsUtils.show(this, "删除失败, 请稍后重试")
                return@Observer
            }
            if (result.isDeleted) {
                // When the deleted topic is the only item, the screen closes instead of showing an
                // empty feed; in every successful case DelTopicEvent is posted afterwards.
                if (videoAdapter.itemCount == 1) {
                    val item = videoAdapter.getItem(0) as? VideoTopic
                    if (item?.tid == result.tid) {
                        finish()
                    } else {
                        videoAdapter.removeTopic(result.tid)
                    }
                } else {
                    videoAdapter.removeTopic(result.tid)
                }
                EventBus.getDefault().post(DelTopicEvent(result.tid))
            } else {
                // Uses the server message when there is one, else the default failure text.
                TipsUtils.show(this, if (result.message.isNullOrBlank()) "删除失败, 请稍后重试" else result.message)
            }
        })

        viewModel.doShare.observe(this, Observer { model: VideoShareModel? ->
            if (model == null) {
                return@Observer
            }
            // The share panel is built only when getShareResult below emits.
            shareViewModel.share(model)
        })

        shareViewModel.getShareResult().observe(this, Observer { result: ShareConfigurationResult? ->
            if (result != null) {
                // A null onlyShare counts as true.
                val onlyShare = result.videoShareModel.onlyShare ?: true
                configureShare(result, onlyShare)
            }
        })

        shareViewModel.getLoading().observe(this, Observer {
            if (it) {
                // The same dialog also shows ShareCallback's progress and result messages.
                tipDialog.showLoading("")
            } else {
                tipDialog.dismiss()
            }
        })

        viewModel.pos = intent.getStringExtra("posData")
        // A list in the intent is shown at once without a first load, and next is called only if
        // autoLoadNext allows; without a list, load fetches the first batch and the result
        // observer shows it.
        val list = intent.getParcelableArrayListExtra<VideoTopic>("videos")
        if (list != null && list.isNotEmpty()) {
            val pos = intent.getIntExtra("pos", 0)
            transformData(list)
            showReviewingTip(list)
            videoAdapter.setItems(ArrayList<Any>(list))
            videoList.scrollToPosition(pos)
            scheduleAutoPlay(pos)

            if (autoLoadNext) {
                viewModel.next(this.type, this.from)
            }
        } else {
            viewModel.load(this.type, this.from)
        }

        // Reports the entry click; the fallback label joins featureId, tid, type and from with
        // underscores, e.g. "null_123_video_home" when featureId is null.
        reportClick(intent.getStringExtra("reportKey"), {
            AnalyticsReporter.reportEvent(this, "cl_shortvideo_total_click", it)
        }, {
            AnalyticsReporter.reportEvent(this, "cl_shortvideo_total_click", "${featureId}_${tid}_${type}_${from}")
        })
    }

    private fun readIntentExtras() {
        this.type = intent.getStringExtra("type")
        this.from = intent.getStringExtra("from")
    }

    /**
     * Opens the comments of the item at the start position, only for isPost == "1" and only once
     * per activity. Posting waits for a layout pass so that child views exist. The holder is
     * looked up by adapter position.
     */
    private fun scheduleAutoPlay(position: Int) {
        if ("1" != isPost) {
            return
        }
        if (!pendingAutoPlay) {
            return
        }
        if (!::videoList.isInitialized) {
            return
        }
        pendingAutoPlay = false
        // The click runs after the next layout pass; if the holder at that position is not bound
        // yet or has another type, nothing happens and the flag stays cleared.
        videoList.post {
            val viewHolder = videoList.findViewHolderForAdapterPosition(position)
            if (viewHolder is VideoViewHolder) {
                viewHolder.clickComment()
            }
        }
    }

    private fun showReviewingTip(transformed: List<Any>) {
        // Only the first item is checked, and only when it is a VideoTopic; the tip needs
        // isReviewing == "1" and non-blank text.
        val topic = transformed.getOrNull(0) as? VideoTopic ?: return
        val reviewing = topic.reviewing
        if (reviewing != null && reviewing.isReviewing == "1" && !reviewing.reviewingTips.isNullOrBlank()) {
            TipsUtils.show(this, reviewing.reviewingTips)
        }
    }

    override fun isImmersiveEnabled(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // VideoCache.cancelAll runs on every destroy; keepScreenOn is reset only if onCreate got
        // far enough to set videoList.
        VideoCache.cancelAll()
        if (::videoList.isInitialized) {
            videoList.keepScreenOn = false
        }
    }

    @Subscribe
    fun onEvent(event: VideoFollowHolder) {
        guideHelper?.hideDoubleClick()
    }

    /**
     * Raises the comment count of the topic with this tid when a reply is added elsewhere.
     */
    @Subscribe
    fun onEvent(event: AddReplyEvent) {
        videoAdapter.incrementComments(event.model.tid)
    }

    @Subscribe
    fun onEvent(event: DelReplyEvent) {
        // Lowers the comment count of the topic with this tid when a reply is deleted.
        videoAdapter.decrementComments(event.tid)
    }

    @Subscribe
    fun onEvent(event: FollowEvent) {
        videoAdapter.onUserFollowEvent(event)
    }

    override fun onResume() {
        super.onResume()
        // Transient focus is requested on every resume and given up on every pause, so other
        // players are asked to pause only while this screen is in front.
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
    }

    override fun onPause() {
        super.onPause()
        audioManager.abandonAudioFocus(audioFocusListener)
    }

    /**
     * Hook called once with the adapter before it is attached to the RecyclerView; the default
     * does nothing.
     */
    protected open fun onAdapterAttached(adapter: TopicFeedAdapter) {

    }

    /**
     * Hook called on every batch before it is shown; the default returns the list unchanged.
     */
    protected open fun transformData(data: List<Any>): List<Any> {
        return data
    }

    private fun configureShare(result: ShareConfigurationResult, onlyShare: Boolean) {
        // Each call rebuilds the panel's provider, interceptor and listener for the topic in this
        // result, then opens the panel with show3.
        topicShareHelper.apply {
            setModelProvider(TopicShareConfig(result.videoShareModel.videoTopic, result.shareConfigurationModel, this@VideoListActivity, result.videoShareModel.pos, result.videoShareModel.from, onlyShare))
            callback = (object : ShareHelper.ShareClickInterceptor {
                override fun interceptClick(context: Context, channel: SharePlatform, params: ShareParams?): Boolean {
                    if (channel == SharePlatform.TYPE_REPORT) {
                        // Report uses the tid of the shared topic. Returning true consumes the
                        // click.
                        topicUtil.showReportDialog(null, result.videoShareModel.videoTopic.tid, null, -1)
                        return true
                    }
                    // Delete is never blocked by the reviewing tip; any other channel is blocked
                    // while the topic is under review and has a share tip. Returning false lets
                    // ShareHelper go on with the channel.
                    if (channel != SharePlatform.TYPE_DELETE) {
                        val isReviewing = result.videoShareModel.videoTopic.reviewing?.isReviewing
                        val reviewingShareTips = result.videoShareModel.videoTopic.reviewing?.reviewingShareTips
                        if (isReviewing == "1" && !reviewingShareTips.isNullOrBlank()) {
                            TipsUtils.show(this@VideoListActivity, reviewingShareTips)
                            return true
                        }
                    }
                    return false
                }
            })
            // The listener shares tipDialog, adapter and view model with the activity, so results
            // show in the same dialog and update the same rows.
            setListener(ShareCallback(result.videoShareModel.videoTopic, tipDialog, videoAdapter, viewModel))
            show3()
        }
    }

    /** a share listener that also takes the share panel's own actions (delete) */
    interface VideoShareListener : ShareTarget.ShareListener {
        fun handleShareType(channel: SharePlatform)
    }

    /**
     * Share listener for one topic. For favorites, the messages in onStart and onFailure depend on
     * the favorites value before the action, and onSuccess flips it between 0 and 1 first, so 0
     * becomes 1 and the favorited message is shown.
     */
    class ShareCallback(
            private val model: VideoTopic,
            private val tipDialog: TipsDialog,
            private val adapter: MultiTypeAdapter,
            private val viewModel: VideoListViewModel
    ) : VideoShareListener {

        override fun onStart(channel: SharePlatform) {
            if (channel == SharePlatform.TYPE_FAVORITE) {
                if (model.favorites == 0) {
                    tipDialog.showLoading("正在收藏")
                } else {
                    tipDialog.showLoading("正在取消收藏")
                }
            } else {
                tipDialog.showLoading("准备分享..")
            }
            // Reported on start for every channel, favorite included.
            AnalyticsReporter.reportEvent(tipDialog.context, "390_ContentDetail", "分享")
        }

        override fun onFailure(channel: SharePlatform) {
            if (channel == SharePlatform.TYPE_FAVORITE) {
                if (model.favorites == 0) {
                    tipDialog.showFailure("收藏失败")
                } else {
                    tipDialog.showFailure("取消收藏失败")
                }
            } else {
                tipDialog.showFailure("分享失败..")
            }
        }

        override fun onSuccess(channel: SharePlatform) {
            if (channel == SharePlatform.TYPE_FAVORITE) {
                model.favorites = 1 - model.favorites
                if (model.favorites == 0) {
                    tipDialog.showSuccess("取消收藏成功")
                } else {
                    tipDialog.showSuccess("收藏成功")
                }
            } else {
                tipDialog.showSuccess("分享成功")
                val params = HashMap<String, String>()
                // Tells the server the topic was shared, with the type, id1 and target_type keys
                // as request params.
                params["type"] = ShareParams.SHARE_TYPE_TOPIC.type.toString()
                params["id1"] = model.tid
                params["target_type"] = "0"
                ApiFactory.create(CommunityApi::class.java)
                        .shareTopic(params)
                        // The answer is not read; Retrofit takes no null callback.
                        .enqueue(DefaultCallback())
                // A missing or non-numeric count other than "999+" counts as 0 before the
                // increment, e.g. "41" becomes "42" and null becomes "1". Counts above 1000 are
                // shown as "999+", and "999+" stays as it is.
                val shares = model.shares ?: "0"
                var share = try {
                    shares.toInt()
                } catch (e: NumberFormatException) {
                    0
                }
                share++
                val s = when {
                    shares == "999+" -> "999+"
                    share > 1000 -> "999+"
                    share > 0 -> share.toString()
                    else -> "0"
                }
                model.shares = s
                // Finds the first adapter item equal to the model and rebinds it with the "share"
                // payload, so only the share count changes on screen.
                for (i in 0 until adapter.itemCount) {
                    if (adapter.getItem(i) == model) {
                        adapter.notifyItemChanged(i, "share")
                        break
                    }
                }
                AnalyticsReporter.reportEvent(tipDialog.context, "390_ContentDetail", "分享成功次数")
            }
        }

        override fun onCancel(channel: SharePlatform) {
            // Cancel closes the dialog whatever the channel.
            tipDialog.cancel()
        }

        override fun handleShareType(channel: SharePlatform) {
            // The channel is not checked: any call deletes this topic, and the outcome returns
            // through deleteVideoResult in onCreate.
            viewModel.deleteVideo(model.tid)
        }
    }

    /**
     * Reads and writes the activity's private state directly, including hasData and videoAdapter,
     * so it only works once onCreate has set them.
     */
    class SnapPageChangeListener(private val recyclerView: RecyclerView, private val activity: VideoListActivity) : PageChangeListener {

        private fun loadMoreIfNeeded(position: Int) {
            activity.pageListener?.invoke(position)
            // Requests the next page when at most 5 items lie past the current position, e.g. 20
            // items at position 15 gives 5 and loads; hasData is cleared at once so repeated
            // scroll callbacks do not send a second request.
            if (activity.autoLoadNext && activity.videoAdapter.itemCount - position <= 5 && activity.hasData) {
                activity.viewModel.next(activity.type, activity.from)
                activity.hasData = false
            }
        }

        override fun onPageScrolled(position: Int) {
            loadMoreIfNeeded(position)
        }

        override fun onPageSelected(position: Int) {
            activity.guideHelper?.dismiss()
            // The snapped view, not the position, picks the holder that gets the player; a holder
            // of another type is passed as null.
            val view = activity.pagerSnapHelper.findSnapView(recyclerView.layoutManager)
            if (view != null) {
                val viewHolder = activity.videoList.getChildViewHolder(view)
                val holder = viewHolder as? VideoViewHolder
                VideoPlayerBinder.bindPlayer(holder, activity.videoAdapter)
                showHolderTip(holder)
            }
            loadMoreIfNeeded(position)

        }

        private fun showHolderTip(holder: VideoViewHolder?) {
            if (holder != null) {
                // Assumes the item at the holder's adapter position is a VideoTopic.
                val topic = activity.videoAdapter.getItem(holder.adapterPosition) as VideoTopic
                val isReviewing = topic.reviewing?.isReviewing
                val reviewingTips = topic.reviewing?.reviewingTips
                if (isReviewing == "1" && !reviewingTips.isNullOrBlank()) {
                    TipsUtils.show(activity, reviewingTips)
                }
            }
        }

    }

    companion object {
        /**
         * Writes every extra onCreate reads except the videos list, so the first batch comes from
         * viewModel.load; isPost defaults to "", which keeps comments closed.
         */
        fun launch(context: Context,
                   featureId: String? = null,
                   tid: String?,
                   pos: Int = 0,
                   posData: String? = null,
                   type: String?,
                   from: String?,
                   reportKey: String = "",
                   autoLoadNext: Boolean = true,
                   isPost: String? = ""
        ) {
            val intent = Intent(context, VideoListActivity::class.java)
            intent.putExtra("feature_id", featureId)
            intent.putExtra("pos", pos)
            intent.putExtra("type", type)
            intent.putExtra("from", from)
            intent.putExtra("tid", tid)
            intent.putExtra("posData", posData)
            intent.putExtra("reportKey", reportKey)
            intent.putExtra("autoLoadNext", autoLoadNext)
            intent.putExtra("isPost",isPost)
            context.startActivity(intent)
        }

        /**
         * Passes a ready list that onCreate shows at once, or falls back to load when list is
         * null; isPost is always empty here, so comments never open automatically.
         */
        fun launchWithList(
                context: Context,
                featureId: String? = null,
                tid: String?,
                pos: Int = 0,
                list: ArrayList<VideoTopic>?,
                posData: String?,
                type: String?,
                from: String?,
                reportKey: String = "",
                autoLoadNext: Boolean = true
        ) {
            val intent = Intent(context, VideoListActivity::class.java)
            intent.putExtra("feature_id", featureId)
            intent.putExtra("pos", pos)
            if (list != null) {
                intent.putParcelableArrayListExtra("videos", list)
            }
            intent.putExtra("type", type)
            intent.putExtra("from", from)
            intent.putExtra("posData", posData)
            intent.putExtra("reportKey", reportKey)
            intent.putExtra("tid", tid)
            intent.putExtra("autoLoadNext", autoLoadNext)
            intent.putExtra("isPost","")
            context.startActivity(intent)
        }
    }
}
