/*
 * Runs a live-broadcast room screen. It reads the room id from the intent extra that start writes,
 * and with that id it loads a LiveRoomFragment, a reply dialog and the room header through
 * RoomInfoCallback, which writes into the internal view fields. While the activity is resumed, it
 * polls comments every ten seconds, using the id of the last received comment as a cursor, and a
 * CityEventMarker also reloads them. EventBus events drive the unread-update banner and the
 * spinning refresh icon, and RotationResetTask stops the spin after a delay. The toolbar menu
 * captures the window to a PNG in the cache directory and hands it to ShareManager.
 */
package cn.branonex.newenergycar.ui.live

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.AsyncTask
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.base.ShareActivity
import cn.branonex.newenergycar.content.ImageShareContent
import cn.branonex.newenergycar.event.BooleanHolder
import cn.branonex.newenergycar.event.CityEventMarker
import cn.branonex.newenergycar.event.IntHolder
import cn.branonex.newenergycar.model.DataResponse
import cn.branonex.newenergycar.model.PagedResult
import cn.branonex.newenergycar.model.live.LiveCommentModel
import cn.branonex.newenergycar.common.share.ShareManager
import cn.branonex.newenergycar.ui.live.list.CommentListFragment
import cn.branonex.newenergycar.utils.FileUtils
import cn.branonex.newenergycar.utils.currentTimeMillis
import cn.branonex.newenergycar.utils.getColor
import cn.branonex.newenergycar.utils.getFeedService
import cn.branonex.newenergycar.utils.getScreenHeight
import cn.branonex.newenergycar.utils.screenWidth
import cn.branonex.newenergycar.utils.requireLogin
import cn.branonex.newenergycar.utils.setBackgroundColorRes
import cn.branonex.newenergycar.utils.trackEvent
import cn.branonex.newenergycar.widget.MaxHeightLinearLayout
import com.dratetia.clshare.share.ShareTarget.ShareListener
import com.dratetia.clshare.share.SharePlatform
import com.dratetia.libraries.clui.adapter.ItemList
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.support.clutils.util.StatusBarUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Acts as the click listener for tvShrink, tvInput and tvUpdate, and onClick tells them apart by
 * view id.
 */
class LiveActivity : ShareActivity(), View.OnClickListener {

    /**
     * Serves as the RecyclerView adapter for the comment list. Whether it is empty decides whether
     * loadComments replaces its items or appends to them.
     */
    private val commentAdapter = CommentListFragment()

    private lateinit var bottomView: View
    private lateinit var commentContainer: MaxHeightLinearLayout
    private lateinit var recyclerComment: RecyclerView
    private lateinit var tvShrink: TextView
    private lateinit var tvUpdate: TextView

    /**
     * These fields are internal so RoomInfoCallback can write the room header text directly.
     */
    internal lateinit var tvContent: TextView
    internal lateinit var tvStatus: TextView
    internal lateinit var tvName: TextView
    internal lateinit var tvOnlineNum: TextView
    private lateinit var tvInput: TextView

    internal lateinit var ivHead: ImageView
    private lateinit var bottomImage: ImageView
    internal lateinit var tvRank: TextView
    /**
     * Internal so RotationResetTask can set its rotation back to zero.
     */
    internal lateinit var refreshIcon: ImageView
    private lateinit var rotationAnimator: ObjectAnimator

    /**
     * Assigned in setupViews only when roomId is present. The tvUpdate and tvInput listeners that
     * use these fields are registered in the same block.
     */
    private lateinit var liveFragment: LiveRoomFragment
    /**
     * Null only when the intent lacks the extra. In that case every network call and the creation
     * of liveFragment and inputDialog are skipped.
     */
    private var roomId: String? = null
    private lateinit var inputDialog: ReplyDialog
    /**
     * Created by the first screenshot share that saves its file, then reused for later shares.
     */
    private var shareHelper: ShareManager? = null
    /**
     * Running total of updates announced through IntHolder events. An event value of zero resets
     * it.
     */
    private var unreadCount = 0
    /**
     * Cursor passed to getStudioComments. It is null on the first poll and stays unchanged when a
     * batch has no non-empty last id.
     */
    private var lastCommentId: String? = null
    /**
     * Epoch seconds at the last onResume. onPause uses it to report how long the screen stayed in
     * the foreground.
     */
    private var enterTimeSec: Long = 0


    companion object {

        /**
         * Delay of 10,000 ms between the end of one RefreshTask run and the next.
         */
        private var refreshIntervalMs = 1000L * 10

        @JvmStatic
        fun start(context: Context, roomId: String?) {
            context.startActivity(Intent(context, LiveActivity::class.java).apply {
                putExtra("room_id", roomId)
            })
        }
    }


    override fun getLayoutId(): Int = R.layout.activity_live

    /**
     * Fetches the comments after lastCommentId for the current room and adds them to the list.
     * Does nothing without a room id.
     */
    private fun loadComments() {
        roomId?.let { roomId ->
            getFeedService().getStudioComments(lastCommentId, roomId).enqueue(object : Callback<DataResponse<PagedResult<LiveCommentModel>>> {
                override fun onResponse(call: Call<DataResponse<PagedResult<LiveCommentModel>>>?, response: Response<DataResponse<PagedResult<LiveCommentModel>>>?) {
                    // If any level of the response is missing (the response, its body, data or the
                    // list), the update is skipped entirely.
                    response?.body()?.data?.data?.also { data ->
                        val items = ItemList()
                        items.addAll(data)

                        // An empty adapter takes the batch as its whole content. Otherwise the
                        // batch goes after the existing items.
                        if (commentAdapter.itemCount == 0) {
                            commentAdapter.replaceItems(items)
                        } else {
                            commentAdapter.appendItems(items)
                        }

                        // the id of the newest comment is the cursor for the next poll
                        data.lastOrNull()?.id?.takeIf { it.isNotEmpty() }?.let { lastCommentId = it }
                        // Keeps the newest comment in view after each batch.
                        recyclerComment.scrollToPosition(commentAdapter.itemCount - 1)
                    }
                }

                // Failures are only printed. The next scheduled poll asks again with the same
                // cursor.
                override fun onFailure(call: Call<DataResponse<PagedResult<LiveCommentModel>>>?, e: Throwable?) {
                    println(e)
                }
            })
        }
    }

    /**
     * Requests the room header once at start. RoomInfoCallback is given 1 as the success code.
     */
    private fun loadRoomInfo() {
        roomId?.let { roomId ->
            getFeedService().getRoomInfo(roomId)
                    .enqueue(RoomInfoCallback(1, this))
        }
    }

    /**
     * Order matters here. roomId must be read before setupViews uses it, and setupViews must find
     * recyclerComment and tvShrink before the list and the toggle are set up.
     */
    override fun initViews() {
        StatusBarUtils.setStatusBar(this, ResourcesCompat.getColor(resources, R.color.toolbar_live, theme), true)

        this.trackEvent("event_live", "进入")

        readRoomIdFromIntent()
        setupViews()
        setupCommentList()
        setupShrinkToggle()
        loadRoomInfo()
    }

    /**
     * A missing extra calls finish, yet initViews still runs the remaining setup. Each
     * room-dependent step inside it then skips itself because roomId is null.
     */
    private fun readRoomIdFromIntent() {
        intent?.let { intent ->
            roomId = intent.getStringExtra("room_id")
            if (roomId == null) {
                finish()
            }
        }
    }

    private fun setupViews() {
        // The center header is inflated separately and added to the toolbar, so its fields are
        // looked up on this view and not on the activity.
        val view = View.inflate(this, R.layout.view_live_center, null)
        toolbar.addCustomView(view, Gravity.CENTER)
        toolbar.inflateMenu(R.menu.menu_live)
        // Any menu item starts the screenshot share. The listener returns false.
        toolbar.setOnMenuItemClickListener {
            shareScreenshot()
            false
        }
        toolbar.setBackgroundColor(getColor(this, R.color.toolbar_live))
        toolbar.setNavigationIcon(R.drawable.icon_nav_back_white)

        refreshIcon = findViewById(R.id.ivRefresh)
        // The single end value 1f is replaced by setFloatValues(0f, 359f) before each start in
        // onEvent(BooleanHolder). Each turn takes 1000 ms at constant speed and repeats until
        // cancelled.
        rotationAnimator = ObjectAnimator.ofFloat(refreshIcon, "rotation", 1f).setDuration(1000)
        rotationAnimator.interpolator = LinearInterpolator()
        rotationAnimator.repeatCount = ObjectAnimator.INFINITE

        tvUpdate = findViewById(R.id.tvUpdate)

        bottomImage = findViewById(R.id.ivBottom)
        val lp = bottomImage.layoutParams as RelativeLayout.LayoutParams
        // The height keeps a 1500:738 width-to-height ratio at full screen width. For example,
        // 1080 px wide gives 738 * 1080 / 1500 = 531.36, truncated to 531 px.
        lp.height = (738f * screenWidth / 1500).toInt()
        bottomImage.layoutParams = lp

        tvInput = findViewById(R.id.tvInput)
        tvShrink = findViewById(R.id.tvShrink)
        bottomView = findViewById(R.id.viewBottom)
        commentContainer = findViewById(R.id.llCommentBg)
        recyclerComment = findViewById(R.id.recyclerComment)

        ivHead = view.findViewById(R.id.ivHead)
        tvRank = view.findViewById(R.id.tvRank)
        tvContent = view.findViewById(R.id.tvContent)
        tvName = view.findViewById(R.id.tvName)
        // tvStatus and tvOnlineNum come from the activity layout, not from the toolbar header.
        tvStatus = findViewById(R.id.tvStatus)
        tvOnlineNum = findViewById(R.id.tvNum)

        roomId?.also { roomId ->
            liveFragment = LiveRoomFragment.newInstance(roomId)
            inputDialog = ReplyDialog(this).also {
                it.replyText = roomId
            }

            // Registered only when a room id exists, inside the same block that creates
            // liveFragment.
            EventBus.getDefault().register(this)

            // commitAllowingStateLoss lets the replace go through even after state has been saved,
            // in which case the change is not kept on restore.
            supportFragmentManager.beginTransaction()
                    .replace(R.id.container, liveFragment)
                    .commitAllowingStateLoss()


            // Both listeners lead to liveFragment or inputDialog, so they are wired only in this
            // branch.
            tvUpdate.setOnClickListener(this)
            tvInput.setOnClickListener(this)
        }
    }

    private fun setupCommentList() {
        recyclerComment.layoutManager = LinearLayoutManager(this)
        recyclerComment.adapter = commentAdapter
    }


    private fun setupShrinkToggle() {
        // The label follows the list's initial visibility. onClick recomputes it the same way
        // after each toggle.
        tvShrink.text = if (recyclerComment.visibility == View.VISIBLE) "收起" else "展开评论"
        tvShrink.setOnClickListener(this)
    }

    /**
     * Writes to a fixed file name in the cache directory, so each share overwrites the previous
     * image. Returns null if opening or writing the file throws an IOException.
     */
    private fun saveBitmapToFile(bitmap: Bitmap): File? {
        val dir = FileUtils.getCacheDirectory(this)
        val file = File(dir, "live.png")
        try {
            FileOutputStream(file).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                fos.flush()
            }
            return file
        } catch (e: IOException) {
            return null
        }
    }

    /**
     * Shows the bottom image so it appears in the capture. After 200 ms it captures the window,
     * saves the bitmap in the background, then starts the share flow with the file.
     */
    private fun shareScreenshot(): Boolean {
        bottomImage.visibility = View.VISIBLE

        tipsHelper.showLoading("正在分享")
        // The 200 ms delay leaves the newly visible bottom image time to be laid out and drawn
        // before captureWindow reads the drawing cache.
        handler.postDelayed(object : Runnable {
            override fun run() {

                // captureWindow runs as the execute argument, on the thread running this Runnable
                // and before the task starts. Only the file saving happens in doInBackground.
                object : AsyncTask<Bitmap, Void, File?>() {
                    override fun doInBackground(vararg params: Bitmap): File? {
                        return saveBitmapToFile(params[0])
                    }

                    override fun onPostExecute(result: File?) {
                        // The bottom image is hidden again before the finishing check, whether or
                        // not the share goes ahead.
                        bottomImage.visibility = View.GONE

                        // Stops before touching tips or starting a share on an activity that is
                        // finishing or destroyed.
                        if (isFinishingOrDestroyed) return

                        tipsHelper.dismiss()

                        if (result == null) {
                            TipsUtils.showError(this@LiveActivity, "分享失败");
                            return
                        }

                        // Creates the ShareManager lazily and keeps it in the field for the next
                        // share.
                        val shareHelper = this@LiveActivity.shareHelper
                                ?: ShareManager(this@LiveActivity).also { this@LiveActivity.shareHelper = it }

                        shareHelper.bindContent(ImageShareContent(result.absolutePath))
                        shareHelper.setListener(object : ShareListener {
                            override fun onSuccess(channel: SharePlatform) {
                                tipsHelper.showSuccess("分享成功")
                            }

                            override fun onCancel(channel: SharePlatform) {
                                // For TYPE_CHEYOU the cancel, start and failure callbacks leave
                                // the tips alone. The success tip shows for every channel.
                                if (channel != SharePlatform.TYPE_CHEYOU) {
                                    tipsHelper.cancel()
                                }
                            }

                            override fun onStart(channel: SharePlatform) {
                                if (channel != SharePlatform.TYPE_CHEYOU) {
                                    tipsHelper.showLoading("准备分享..")
                                }
                            }

                            override fun onFailure(channel: SharePlatform) {
                                if (channel != SharePlatform.TYPE_CHEYOU) {
                                    // Only the failure tip is posted to the UI thread. The other
                                    // callbacks touch tipsHelper directly.
                                    runOnUiThread {
                                        tipsHelper.showFailure("分享失败")
                                    }
                                }
                            }
                        })

                        shareHelper.share()
                    }
                }.execute(captureWindow(this@LiveActivity))
            }
        }, 200)
        return true
    }

    /**
     * Returns the decor view's drawing cache cropped below the status bar. The status bar height
     * is taken as the top of the visible display frame.
     */
    fun captureWindow(activity: Activity): Bitmap {
        val window = activity.window
        val view = window.decorView
        //允许当前窗口保存缓存信息
        view.buildDrawingCache()

        val rect = Rect()
        view.getWindowVisibleDisplayFrame(rect)

        // For example, a frame top of 72 and a screen height of 1920 give a full-width bitmap 1848
        // px high, starting at y = 72.
        val statusBarHeight = rect.top
        val width = screenWidth
        val height = getScreenHeight()

        view.isDrawingCacheEnabled = true

        //去掉状态栏
        val bitmap = Bitmap.createBitmap(view.drawingCache, 0, statusBarHeight, width, height - statusBarHeight)
        view.destroyDrawingCache()
        return bitmap
    }

    /**
     * Ids without a branch are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tvShrink -> {
                // Collapsing hides the list and the bottom view and makes the container
                // transparent. Expanding restores the gray background.
                if (recyclerComment.visibility == View.VISIBLE) {
                    commentContainer.setBackgroundColorRes(R.color.transparent)
                    bottomView.visibility = View.GONE
                    recyclerComment.visibility = View.GONE
                } else {
                    commentContainer.setBackgroundColorRes(R.color.bg_gray)
                    bottomView.visibility = View.VISIBLE
                    recyclerComment.visibility = View.VISIBLE
                }
                tvShrink.text = if (recyclerComment.visibility == View.VISIBLE) "收起" else "展开评论"
            }

            R.id.tvInput -> {
                requireLogin { inputDialog.show() }
            }

            R.id.tvUpdate -> {
                // Scrolls the live feed to the top and hides the banner. unreadCount keeps its
                // value until an IntHolder with value 0 arrives.
                liveFragment.scrollToTop()
                tvUpdate.visibility = View.GONE
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in setupViews.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(event: IntHolder) {
        // A nonzero value adds to the unread total and shows the banner, so events of 3 then 2
        // show a total of 5. Zero resets the total and hides the banner.
        if (event.value != 0) {
            unreadCount += event.value
            tvUpdate.text = "有" + unreadCount + " 条更新"
            tvUpdate.visibility = View.VISIBLE
        } else {
            unreadCount = 0
            tvUpdate.visibility = View.GONE
        }
    }

    @Subscribe
    fun onEvent(event: CityEventMarker) {
        // Runs an extra comment poll outside the ten-second schedule.
        loadComments()
    }

    @Subscribe
    fun onEvent(event: BooleanHolder) {
        // True starts a continuous 0 to 359 degree spin. False schedules RotationResetTask to stop
        // it 2000 ms later.
        if (event.flag) {
            rotationAnimator.setFloatValues(0f, 359f)
            rotationAnimator.start()
        } else {
            handler.postDelayed(RotationResetTask(rotationAnimator, this, event), 2000)
        }
    }

    override fun onResume() {
        super.onResume()
        // Clearing the queue before posting means two resumes can never leave two polling chains
        // running. The first poll runs immediately.
        handler.removeCallbacksAndMessages(null)
        handler.post(refreshTask)
        enterTimeSec = currentTimeMillis() / 1000
    }

    override fun onPause() {
        super.onPause()
        // Removing every queued runnable stops the polling chain. It also drops any pending
        // RotationResetTask or delayed screenshot.
        handler.removeCallbacksAndMessages(null)
        // Reports whole seconds spent in the foreground. For example, resumed at 1000 s and paused
        // at 1090 s sends "90".
        this.trackEvent("event_live_time ", (currentTimeMillis() / 1000 - enterTimeSec).toString())
    }

    /**
     * Each run polls once and then reschedules itself. The chain lasts until onPause or onResume
     * clears the handler queue.
     */
    inner class RefreshTask : Runnable {
        override fun run() {
            loadComments()
            handler.postDelayed(this, refreshIntervalMs)
        }
    }

    private val refreshTask = RefreshTask()
}
