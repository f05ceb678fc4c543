/*
 * Shows one flash-news item as a screen with a large header image sized to the screen width, a
 * list fed by DetailViewModel, and a reply, follow and share bar. initViews sets orientation and
 * transitions, then initContentView reads the intent extras and builds the views, then
 * bindViewModel attaches observers and starts loading; the observers depend on the adapter,
 * progress bar and topicId set up earlier. When the topic state arrives, bindTopic wires the reply
 * and share buttons. Sharing draws an offscreen screenshot view into a bitmap, writes it to a
 * cache PNG on a background task, then opens the share dialog with that file's path. EventBus
 * handlers raise the reply count and forward ad state records to the view model.
 */
package com.dratetia.libraries.clinfo.ui.detail

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dratetia.clshare.share.SharePlatform
import com.dratetia.clshare.share.ShareTarget.ShareListener
import com.dratetia.libraries.clinfo.ClInfoConfig
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.analytics.EventTracker
import com.dratetia.libraries.clinfo.base.BaseDetailActivity
import com.dratetia.libraries.clinfo.model.infodetail.post.PostDetailResponse.PostDetailData
import com.dratetia.libraries.clinfo.share.EmptyShareInfo
import com.dratetia.libraries.clinfo.ui.ContainerActivity
import com.dratetia.libraries.clinfo.ui.detail.comment.InformationAdapter
import com.dratetia.libraries.clinfo.ui.detail.provider.RecommendTopicProvider
import com.dratetia.libraries.clinfo.ui.detail.reply.DetailViewModel
import com.dratetia.libraries.clinfo.ui.detail.share.ShareDialogController
import com.dratetia.libraries.clinfo.ui.detail.widget.ClInfoFlashScreenshotView
import com.dratetia.libraries.clinfo.ui.detail.widget.ClReplyFollowShareView
import com.dratetia.libraries.clinfo.ui.detail.widget.touchcloseview.TouchCloseRelativeLayout
import com.dratetia.libraries.clinfo.utils.CacheDirs
import com.dratetia.libraries.clinfo.utils.CallbackObserver
import com.dratetia.libraries.clinfo.utils.ScreenshotUtils
import com.dratetia.libraries.clinfo.utils.ViewUtils
import com.dratetia.libraries.clinfo.widget.divider.GroupDividerDecoration
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.support.clchelunhelper.common.NullSafeUtils
import com.dratetia.support.clchelunhelper.event.AddReplyEvent
import com.dratetia.support.clchelunhelper.util.StateRecord
import com.dratetia.support.clutils.util.ActivityUtils
import com.dratetia.support.clutils.util.StatusBarUtils
import com.branonex.libries.topic.compose.ImageUrlUtils
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.DraweeTransition
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.appbar.AppBarLayout
import org.greenrobot.eventbus.Subscribe
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class FlashInfoSingleDetailActivity : BaseDetailActivity() {

    /**
     * Read from the TOP_IMG_KEY extra; used both to size and load the header image and to fill the
     * screenshot view.
     */
    private var imageUrl: String? = null
    /**
     * Read from the TOPIC_ID_KEY extra; passed to handleAction and submitQuery.
     */
    private var topicId: String? = null

    /**
     * Swipe-to-close container; closing is allowed only while the app bar is fully expanded.
     */
    private lateinit var rootView: TouchCloseRelativeLayout
    private lateinit var recyclerView: androidx.recyclerview.widget.RecyclerView
    private lateinit var replyFollowShareView: ClReplyFollowShareView
    private lateinit var adapter: InformationAdapter
    private lateinit var layoutManager: androidx.recyclerview.widget.LinearLayoutManager
    private lateinit var viewModel: DetailViewModel
    private lateinit var progressBar: ProgressBar

    /**
     * Created on first use and reused for later shares; each share replaces its data and listener.
     */
    private val shareHelper by lazy {
        ShareDialogController(this)
    }

    /**
     * For the TYPE_CHEYOU channel the loading, failure and cancel tips are skipped and success
     * shows an icon message; every other channel gets the full loading, success, failure and
     * cancel sequence.
     */
    private fun shareImage(imgPath: String) {
        shareHelper.setShareData(EmptyShareInfo(imgPath))
        shareHelper.setListener(object : ShareListener {
            override fun onStart(channel: SharePlatform) {
                if (channel != SharePlatform.TYPE_CHEYOU) {
                    tipsController.showLoading("准备分享..")
                }
            }

            override fun onFailure(channel: SharePlatform) {
                if (channel != SharePlatform.TYPE_CHEYOU) {
                    // Only the failure tip goes through runOnUiThread, so it runs on the main
                    // thread whichever thread reports the failure.
                    runOnUiThread {
                        tipsController.showFailure("分享失败")
                    }
                }
            }

            override fun onSuccess(channel: SharePlatform) {
                if (channel == SharePlatform.TYPE_CHEYOU) {
                    tipsController.showIconMessage("分享成功", R.drawable.clinfo_widget_tips_dialog_success_icon)
                } else {
                    tipsController.showSuccess("分享成功")
                }
            }

            override fun onCancel(channel: SharePlatform) {
                if (channel != SharePlatform.TYPE_CHEYOU) {
                    tipsController.cancel()
                }
            }
        })
        shareHelper.show()
    }

    /**
     * handleAction runs last, after all three observers are attached.
     */
    private fun bindViewModel() {
        viewModel = ViewModelProviders.of(this)[DetailViewModel::class.java]

        viewModel.infoLiveData.observe(this, CallbackObserver {
            // 1001 shows an error and closes, 1002 opens src_url and closes, 1003 loads the detail
            // and recommendations and fills the list, and 1005 shows any list it got plus a
            // failure tip. Any other type is ignored.
            when (it.type) {
                1001 -> {
                    TipsUtils.showError(activity, "暂不支持此类型的资讯展示")
                    finish()
                }

                1002 -> {
                    ViewUtils.openUrlFromActivity(this, it.info.src_url)
                    finish()
                }

                1003 -> {
                    val info = it.info
                    viewModel.loadDetail(info.tid)
                    // Its results come back through viewModel.items.
                    viewModel.submitQuery(topicId)
                    it.templateResolver?.apply {
                        // The progress bar is hidden only when the resolver callback fires, so it
                        // stays visible if no templateResolver arrives.
                        adapter.setTemplateResolver(this) {
                            progressBar.visibility = View.GONE
                        }
                    }

                    val list = it.list
                    if (list != null) {
                        adapter.appendItems(list)
                    }
                }

                1005 -> {
                    val list = it.list
                    if (list != null) {
                        adapter.appendItems(list)
                    }
                    tipsController.showFailureAndDismiss("加载资讯失败", true)
                }
            }
        })

        // bindTopic runs only when both the wrapper and its model are non-null.
        viewModel.state.observe(this, Observer { wrapper ->
            NullSafeUtils.letIfNotNull(wrapper, wrapper?.model) { _, model ->
                bindTopic(model)
            }
        })

        viewModel.items.observe(this, Observer {
            // The recommendation item goes right after the items appended from the info list; with
            // 3 such items it is inserted at index 3. Nothing is inserted while the info has no
            // list.
            viewModel.infoLiveData.value?.list?.let { list ->
                adapter.insertItem(RecommendTopicProvider.RecommendTopicItem(it), list.size)
            }
        })
        viewModel.handleAction(topicId, null)
    }

    override fun getLayoutId(): Int {
        return R.layout.clinfo_activity_img_detail
    }

    private fun initContentView() {
        // Extras are read before adjustImageSize because it needs imageUrl.
        imageUrl = intent.getStringExtra(TOP_IMG_KEY)
        topicId = intent.getStringExtra(TOPIC_ID_KEY)
        val close: ImageView = findViewById(R.id.close_view)
        adjustImageSize()
        close.setOnClickListener { onBackPressed() }
        progressBar = findViewById(R.id.pb_view)
        replyFollowShareView = findViewById(R.id.rfs_view)
        rootView = findViewById(R.id.root)
        recyclerView = findViewById(R.id.information_reply_listview)
        layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this)
        adapter = InformationAdapter(this)
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(GroupDividerDecoration())
        recyclerView.adapter = adapter
        // Links the header image and the list to the swipe-to-close behavior of the root layout.
        rootView.bindCloseView(findViewById<View>(R.id.cl_img), recyclerView)

        val centerAppBar = findViewById<AppBarLayout>(R.id.center_appbar_layout)
        centerAppBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            // appbar 没有完全展开的时候就不能关闭
            if (verticalOffset < 0) {
                rootView.setCloseEnabled(false)
            } else {
                rootView.setCloseEnabled(true)
            }
        })
    }

    /**
     * Keeps the image's aspect ratio at full screen width: screen 1080 and image 720x480 give
     * height 1080 / 720 * 480 = 720. If the parsed size is not positive in both axes, the layout
     * params stay unchanged, but the image is still loaded.
     */
    private fun adjustImageSize() {
        val display = windowManager.defaultDisplay
        val width = display.width
        val view = findViewById<View>(R.id.ivBig) as SimpleDraweeView
        val size = ImageUrlUtils.parseImageSize(imageUrl)
        if (size.x > 0 && size.y > 0) {
            val layoutParams = view.layoutParams
            val height = ((width * 1.0f / size.x * size.y).toInt())
            layoutParams.width = width
            layoutParams.height = height
            view.layoutParams = layoutParams
        }
        view.setImageURI(imageUrl)
    }

    @Subscribe
    fun onAddEvent(event: AddReplyEvent) {
        // Does nothing when no topic is loaded yet.
        val topic = viewModel.state.value?.model?.topic ?: return
        try {
            // Changes the topic object held in state in place without re-emitting state. A
            // non-numeric posts value throws, and the catch leaves the count unchanged.
            val posts = topic.posts
            if (posts != null) {
                topic.posts = (posts.toInt() + 1).toString()
            }
        } catch (e: Throwable) {
            return
        }
    }

    override fun initViews() {
        // Portrait is forced on every API level except 26.
        if (Build.VERSION.SDK_INT != 26) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21+ the shared-element image animates with center-crop scaling on both enter
            // and return.
            window.sharedElementEnterTransition = DraweeTransition.createTransitionSet(ScalingUtils.ScaleType.CENTER_CROP, ScalingUtils.ScaleType.CENTER_CROP)
            window.sharedElementReturnTransition = DraweeTransition.createTransitionSet(ScalingUtils.ScaleType.CENTER_CROP, ScalingUtils.ScaleType.CENTER_CROP)
        }
        // Views must exist before bindViewModel, whose observers use adapter and progressBar.
        initContentView()
        bindViewModel()
        StatusBarUtils.setFullScreen(this, true)
        // Fully transparent status bar color.
        StatusBarUtils.setStatusBarColor2(this, Color.parseColor("#00ffffff"))
        StatusBarUtils.setFullScreenLayout(this, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears every pending callback and message on the inherited handler so none runs after
        // destruction.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onClick(v: View?) {

    }

    @Subscribe
    fun onEvent(event: StateRecord) {
        // Only records with code 3002 reach the view model.
        if (event.code == 3002) {
            viewModel.postAdEvent(event)
        }
    }

    private fun createScreenshotBitmap(screenshotView: ClInfoFlashScreenshotView): Bitmap {
        // Lays the view out at its own current size first, so it can be drawn into a bitmap while
        // not otherwise on screen.
        ScreenshotUtils.layoutView(screenshotView, screenshotView.getCurrentWidth(), screenshotView.getCurrentHeight())
        return ScreenshotUtils.createBitmap(screenshotView)
    }

    private fun bindTopic(model: PostDetailData) {
        // Without a topic nothing is bound, so the reply and share buttons keep no listeners.
        val topic = model.topic ?: return
        replyFollowShareView.setModel(topic)
        replyFollowShareView.setViewModel(this)
        val screenshotView = findViewById<ClInfoFlashScreenshotView>(R.id.iv_screen)
        screenshotView.setOnClickListener {
            // Tapping the screenshot view hides it.
            screenshotView.visibility = View.GONE
        }
        // The screenshot view gets its image, title and time only when info is present, and is
        // centered horizontally.
        viewModel.infoLiveData.value?.info?.let {
            screenshotView.bind(imageUrl, it.title, it.ctime)
            val layoutParams = screenshotView.layoutParams as RelativeLayout.LayoutParams
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
            screenshotView.layoutParams = layoutParams
        }
        replyFollowShareView.mReplyLayout.setOnClickListener {
            EventTracker.track(it.context, "804_flashnews_detail", "评论")
            val bundle = Bundle()
            // ReplyListFragment reads the topic id under the "keyTid" key.
            bundle.putString("keyTid", topic.tid)
            ContainerActivity.launch(this@FlashInfoSingleDetailActivity, ReplyListFragment::class.java, bundle)
        }
        replyFollowShareView.ivShare.setOnClickListener {
            EventTracker.track(it.context, "804_flashnews_detail", "转发")
            // 截图时临时显示截图视图
            screenshotView.visibility = View.VISIBLE
            // The bitmap is created synchronously inside shootScreenshot while the view is
            // visible, so hiding it on the next line does not affect the capture.
            shootScreenshot(screenshotView)
            screenshotView.visibility = View.GONE
        }
    }

    /**
     * Bitmap creation runs on the calling thread at execute time; only writing the file happens in
     * doInBackground.
     */
    private fun shootScreenshot(screenshotView: ClInfoFlashScreenshotView) {
        val task = object : AsyncTask<Bitmap, Void, File?>() {
            override fun doInBackground(vararg bitmap: Bitmap): File? {
                return saveBitmap(bitmap[0])
            }

            override fun onPostExecute(file: File?) {
                // Skips the tip and the share dialog if the activity was destroyed while the file
                // was being written.
                if (ActivityUtils.isDestroyed(this@FlashInfoSingleDetailActivity)) {
                    return
                }
                tipsController.dismiss()
                // A null file means saveBitmap hit an IOException.
                if (file == null) {
                    TipsUtils.showError(ClInfoConfig.appContext, "分享失败")
                    return
                }
                val absolutePath = file.absolutePath
                shareImage(absolutePath)
            }
        }
        task.execute(createScreenshotBitmap(screenshotView))
    }

    /**
     * Always writes to the same file name in the cache directory, so each share overwrites the
     * previous image. PNG is lossless, so the quality argument has no effect. Returns null on
     * IOException.
     */
    private fun saveBitmap(bitmap: Bitmap): File? {
        val cacheDir = CacheDirs.getCacheDirectory(ClInfoConfig.appContext)
        val file = File(cacheDir, "flash_detail.png")
        try {
            FileOutputStream(file).use { output ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)
                output.flush()
            }
            return file
        } catch (e: IOException) {
            return null
        }
    }

    companion object {
        private const val TOPIC_ID_KEY = "topic_id"
        private const val TOP_IMG_KEY = "top_img"

        /**
         * Give other code the extra keys without exposing the constants.
         */
        fun getTopicIdKey(): String {
            return TOPIC_ID_KEY
        }

        fun getTopImgKey(): String {
            return TOP_IMG_KEY
        }

        @JvmStatic
        fun start(context: Context, topicId: String?, bundle: Bundle?, imgUrl: String?) {
            val intent = Intent(context, FlashInfoSingleDetailActivity::class.java)
            intent.putExtra(TOPIC_ID_KEY, topicId)
            intent.putExtra(TOP_IMG_KEY, imgUrl)
            bundle?.apply {
                androidx.core.content.ContextCompat.startActivity(context, intent, this)
            } ?: run {
                context.startActivity(intent)
            }
        }

    }
}
