/*
 * Shows a flash-news detail screen: a large image at the top, a reply list below it and a reply,
 * follow and share bar. The fragment reads a post id and an image address from its arguments, then
 * registers observers on a DetailViewModel and asks it to resolve that id. Each result the view
 * model publishes fills the adapter, loads the post detail and the recommended topics, or closes
 * the screen. Sharing draws an off-screen screenshot view into a bitmap, writes it to the cache
 * directory on a background task and hands the file path to a share dialog. EventBus events bump
 * the reply count or rebuild the list.
 */
package com.dratetia.libraries.clinfo.ui.detail

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.clshare.share.ShareTarget.ShareListener
import com.dratetia.clshare.share.SharePlatform
import com.dratetia.libraries.clinfo.ClInfoConfig
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.analytics.EventTracker
import com.dratetia.libraries.clinfo.model.infodetail.post.PostDetailResponse
import com.dratetia.libraries.clinfo.share.EmptyShareInfo
import com.dratetia.libraries.clinfo.ui.ContainerActivity
import com.dratetia.libraries.clinfo.ui.detail.comment.InformationAdapter
import com.dratetia.libraries.clinfo.ui.detail.provider.RecommendTopicProvider
import com.dratetia.libraries.clinfo.ui.detail.reply.DetailViewModel
import com.dratetia.libraries.clinfo.ui.detail.share.ShareDialogController
import com.dratetia.libraries.clinfo.ui.detail.widget.ClInfoFlashScreenshotView
import com.dratetia.libraries.clinfo.ui.detail.widget.ClReplyFollowShareView
import com.dratetia.libraries.clinfo.utils.CacheDirs
import com.dratetia.libraries.clinfo.utils.CallbackObserver
import com.dratetia.libraries.clinfo.utils.ScreenshotUtils
import com.dratetia.libraries.clinfo.utils.ViewUtils
import com.dratetia.libraries.clinfo.widget.divider.GroupDividerDecoration
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.libraries.clui.tips.dialog.TipsDialog
import com.dratetia.support.clchelunhelper.common.NullSafeUtils
import com.dratetia.support.clchelunhelper.event.AddReplyEvent
import com.dratetia.support.clchelunhelper.util.StateRecord
import com.dratetia.support.clutils.util.ActivityUtils
import com.branonex.libries.topic.compose.ImageUrlUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.appbar.AppBarLayout
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class FragmentFlashDetail : Fragment() {

    private lateinit var rootLayout: RelativeLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var replyFollowShareView: ClReplyFollowShareView
    private lateinit var adapter: InformationAdapter
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * 数据源
     */
    private lateinit var viewModel: DetailViewModel
    /**
     * 进度
     */
    private lateinit var progressBar: ProgressBar
    /**
     * 大图地址
     */
    private var imageUri: String? = null
    /**
     * 提示框
     */
    protected var tipsDialog: TipsDialog? = null
    /**
     * 帖子id
     */
    private var tid: String? = null

    /**
     * Built with the host activity the first time sharing or onDestroy touches it.
     */
    private val shareControllerLazy by lazy { ShareDialogController(activity) }

    /**
     * 根视图
     */
    protected lateinit var rootContainer: ViewGroup

    companion object {
        @JvmStatic
        fun newInstance(tid: String?, imageUri: String?): FragmentFlashDetail {
            val args = Bundle()
            // initViews reads each value back under the same key it is stored under here, so any
            // change to this key pairing must be made in both places.
            args.putString(FlashInfoDetailActivity.getImageKey(), tid)
            args.putString(FlashInfoDetailActivity.getTidKey(), imageUri)
            return FragmentFlashDetail().apply {
                arguments = args
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated only once and reused when the view is recreated, so observers and
        // the EventBus registration are set up once and are undone only in onDestroy.
        if (!this::rootContainer.isInitialized) {
            // Inflated with no parent, so the root layout params from the XML are not applied from
            // a container.
            rootContainer = inflater.inflate(R.layout.clinfo_fragment_img_detail, null) as ViewGroup
            initViews()
            observeViewModel()
            EventBus.getDefault().register(this)
        }

        return rootContainer
    }

    /**
     * 初始化View
     */
    private fun initViews() {
        tipsDialog = TipsDialog(activity)
        val args = arguments
        imageUri = args?.getString(FlashInfoDetailActivity.getTidKey())
        tid = args?.getString(FlashInfoDetailActivity.getImageKey())

        // 关闭
        rootContainer.findViewById<ImageView>(R.id.close_view).setOnClickListener {
            activity?.onBackPressed()
        }

        progressBar = rootContainer.findViewById(R.id.pb_view)
        replyFollowShareView = rootContainer.findViewById(R.id.rfs_view)
        rootLayout = rootContainer.findViewById(R.id.root)
        //大图
        bindBigImage()
        //列表
        recyclerView = rootContainer.findViewById(R.id.information_reply_listview)
        layoutManager = LinearLayoutManager(activity)
        // The adapter is created only while an activity is attached; if none were attached, the
        // lateinit adapter would be unset when it is assigned below.
        activity?.run {
            adapter = InformationAdapter(this)
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(GroupDividerDecoration())
        recyclerView.adapter = adapter

        rootContainer.findViewById<AppBarLayout>(R.id.center_appbar_layout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val parent: FlashInfoDetailActivity = rootContainer.context as FlashInfoDetailActivity
            // A negative offset means the app bar has scrolled up, so the activity's
            // touch-to-close layout is disabled until the bar is fully expanded again.
            if (verticalOffset < 0) {
                parent.touchCloseLayout.isEnabled = false
            } else {
                parent.touchCloseLayout.isEnabled = true
            }
        })
    }

    private fun bindBigImage() {
        activity?.run {
            val width = resources.displayMetrics.widthPixels
            val simpleDraweeView = rootContainer.findViewById<SimpleDraweeView>(R.id.ivBig)
            // The width and height come from the image address; the view keeps its XML size when
            // either is zero or less.
            val imageSize = ImageUrlUtils.parseImageSize(this@FragmentFlashDetail.imageUri)
            if (imageSize.x > 0 && imageSize.y > 0) {
                val params = simpleDraweeView.layoutParams
                // Scales the height by the same factor as the width, for example a 1080 px screen
                // and a 600x400 image give 1080 / 600 * 400 = 720 px.
                val height = (width * 1f / imageSize.x * imageSize.y).toInt()
                params.width = width
                params.height = height
                simpleDraweeView.layoutParams = params
            }
            simpleDraweeView.setImageURI(imageUri)
        }
    }

    /**
     * 观察数据变化
     */
    private fun observeViewModel() {
        // Scoped to this fragment, so the view model lives as long as the fragment.
        viewModel = ViewModelProviders.of(this).get(DetailViewModel::class.java)
        viewModel.apply {
            infoLiveData.observe(this@FragmentFlashDetail, CallbackObserver { action ->
                when (action.type) {
                    // Shows an unsupported-type tip and closes the activity without touching the
                    // list.
                    1001 -> {
                        TipsUtils.show(activity, "暂不支持此类型的资讯展示")
                        activity?.finish()
                        return@CallbackObserver
                    }
                    1002 -> {
                        // Opens the item's source address outside this screen, then closes the
                        // activity.
                        ViewUtils.openUrl(rootLayout.context, action.info.src_url)
                        activity?.finish()
                        return@CallbackObserver
                    }
                    1003 -> {
                        val item = action.info
                        //加载帖子 数据
                        loadDetail(item.tid)
                        //加载推荐话题
                        viewModel.submitQuery(this@FragmentFlashDetail.tid)
                        val templateResolver = action.templateResolver
                        templateResolver?.let {
                            adapter.setTemplateResolver(it) {
                                // The progress bar stays visible until the adapter reports through
                                // this callback that the template resolver is ready.
                                progressBar.visibility = View.GONE
                            }
                        }
                        val list = action.list
                        list?.let { adapter.setItems(it) }
                    }
                    1005 -> {
                        action.list?.let { adapter.setItems(it) }
                        // Shows whatever list came with the action, then a load-failure message
                        // that dismisses itself.
                        tipsDialog?.showFailureAndDismiss("加载资讯失败", true)
                    }
                }
            })

            state.observe(this@FragmentFlashDetail, Observer {
                NullSafeUtils.letIfNotNull(it, it?.model) { _, model ->
                    bindPostDetail(model)
                }
            })

            items.observe(this@FragmentFlashDetail, Observer {
                // Recommended topics are inserted at index list.size, that is, after the items of
                // the current info action; nothing is inserted while that action or its list is
                // null.
                infoLiveData.value?.let { action ->
                    val items = action.list
                    if (items != null) {
                        val item = RecommendTopicProvider.RecommendTopicItem(it)
                        adapter.insertItem(item, items.size)
                    }
                }
            })
        }
        // Called after all observers are attached, so the results it publishes reach them.
        viewModel.handleAction(tid, null)
    }

    @Subscribe
    fun onAddEvent(event: AddReplyEvent) {
        viewModel.state.value?.model?.topic?.let { topic ->
            try {
                // Raises the topic's reply count by one, for example "5" becomes "6"; a null count
                // is left as it is, and a value that does not parse is skipped silently.
                topic.posts?.let { topic.posts = (Integer.parseInt(it) + 1).toString() }
            } catch (ignore: Throwable) {
            }
        }
    }

    override fun onDestroy() {
        // The dialog and share controller are released before unregistering, matching the one-time
        // setup in onCreateView.
        tipsDialog?.cancel()
        shareControllerLazy.reset()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe
    fun onEvent(event: StateRecord) {
        // Only code 3002 rebuilds the items; every other StateRecord is ignored.
        if (event.code == 3002) {
            viewModel.buildItems(event)
        }
    }

    /**
     * 绑定 内容
     */
    private fun bindPostDetail(detail: PostDetailResponse.PostDetailData?) {
        if (detail == null || detail.topic == null) {
            return
        }
        val topic = detail.topic ?: return
        replyFollowShareView.setModel(topic)
        // The bar receives this fragment as its owner.
        replyFollowShareView.viewModel = this
        val screenView = rootLayout.findViewById<ClInfoFlashScreenshotView>(R.id.iv_screen)
        // Tapping the screenshot view hides it again.
        screenView.setOnClickListener { s -> s.visibility = View.GONE }
        val info = viewModel.infoLiveData.value?.info
        if (info != null) {
            // The screenshot view is bound only when an info item has already arrived; otherwise
            // it keeps its previous content.
            screenView.bind(imageUri, info.title, info.ctime)
            val params = screenView.layoutParams as RelativeLayout.LayoutParams
            params.addRule(RelativeLayout.CENTER_HORIZONTAL)
            screenView.layoutParams = params
        }
        replyFollowShareView.mReplyLayout.setOnClickListener {
            EventTracker.track(it.context, "804_flashnews_detail", "评论")
            val extra = Bundle()
            extra.putString("keyTid", topic.tid)
            // Passes the post id to the reply list under "keyTid".
            ContainerActivity.launchFromFragment(this, ReplyListFragment::class.java, extra)
        }
        replyFollowShareView.ivShare.setOnClickListener {
            EventTracker.track(it.context, "804_flashnews_detail", "转发")
            // The view is shown only for the capture: captureBitmap runs on this thread while the
            // AsyncTask is being started, so hiding it on the next line does not affect the
            // bitmap.
            screenView.visibility = View.VISIBLE
            shareScreenshot(screenView)
            screenView.visibility = View.GONE
        }
    }

    private fun captureBitmap(view: ClInfoFlashScreenshotView): Bitmap {
        val width = view.currentWidth
        val height = view.currentHeight
        // Measures and lays out the view at its current size, so it can be drawn even when it has
        // not been on screen.
        ScreenshotUtils.measureAndLayout(view, width, height)
        return ScreenshotUtils.captureView(view)
    }

    /**
     * 分享截图
     */
    @SuppressLint("StaticFieldLeak")
    private fun shareScreenshot(view: ClInfoFlashScreenshotView) {
        object : AsyncTask<Bitmap, Void, File?>() {
            override fun doInBackground(vararg params: Bitmap): File? {
                // The bitmap is written off the main thread; a null result means the write failed.
                return saveBitmap(params[0])
            }

            override fun onPostExecute(result: File?) {
                // Nothing is shown if the activity is gone by the time the file is ready.
                if (ActivityUtils.isActivityDestroyed(activity)) {
                    return
                }
                tipsDialog?.dismiss()
                if (result == null) {
                    TipsUtils.show(ClInfoConfig.appContext, "分享失败")
                } else {
                    shareFile(result.absolutePath)
                }
            }
        }.execute(captureBitmap(view))
    }

    private fun shareFile(path: String) {
        // The share info is set first, the listener next, and the dialog is shown last.
        shareControllerLazy.share(EmptyShareInfo(path))
        shareControllerLazy.setListener(object : ShareListener {

            override fun onStart(channel: SharePlatform) {
                // The TYPE_CHEYOU channel gets no loading, failure or cancel dialog, only its own
                // success message.
                if (channel != SharePlatform.TYPE_CHEYOU) {
                    tipsDialog?.showLoading("准备分享..")
                }
            }

            override fun onFailure(channel: SharePlatform) {
                if (channel != SharePlatform.TYPE_CHEYOU) {
                    // Posted to the UI thread, so the failure dialog is drawn on the main thread
                    // even if the callback comes from another thread.
                    activity?.runOnUiThread {
                        tipsDialog?.showFailure("分享失败")
                    }
                }
            }

            override fun onSuccess(channel: SharePlatform) {
                if (channel == SharePlatform.TYPE_CHEYOU) {
                    tipsDialog?.showIconMessage("分享成功", R.drawable.clinfo_widget_tips_dialog_success_icon)
                } else {
                    tipsDialog?.showSuccess("分享成功")
                }
            }

            override fun onCancel(channel: SharePlatform) {
                if (channel != SharePlatform.TYPE_CHEYOU) {
                    tipsDialog?.cancel()
                }
            }
        })
        shareControllerLazy.show()
    }

    private fun saveBitmap(bitmap: Bitmap): File? {
        val rootFile = CacheDirs.getCacheDirectory(ClInfoConfig.appContext)
        // The file name is fixed, so each share overwrites the previous screenshot.
        val saveFile = File(rootFile, "flash_detail.png")
        try {
            FileOutputStream(saveFile).use { out ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                out.flush()
            }
            return saveFile
        } catch (e: IOException) {
            // A write error is reported as null, which onPostExecute turns into a share-failed
            // tip.
            return null
        }

    }

}
