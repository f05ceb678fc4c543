/*
 * Shows a staggered video list fragment chosen by intent extras, and turns feature info posted on
 * the EventBus into the toolbar title and a share action. Launcher.launch packs the extras;
 * onCreate registers with EventBus, then initViews commits the fragment and adds a hidden share
 * item. Each FeatureHolder event sets the title and, when it carries a share URL, makes the item
 * open ShareHelper with a listener that drives the tips dialog.
 */
package com.dratetia.libries.clvideolist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.dratetia.clshare.auth.ShareManager
import com.dratetia.clshare.share.SharePlatform
import com.dratetia.clshare.share.ShareParams
import com.dratetia.clshare.share.ShareTarget
import com.dratetia.libraries.clui.StatusBarActivity
import com.dratetia.libraries.clui.tips.dialog.TipsDialog
import com.dratetia.libraries.clui.toolbar.ClToolbar
import com.dratetia.libries.clvideolist.helper.AnalyticsReporter
import com.dratetia.libries.clvideolist.helper.ShareHelper
import com.dratetia.libries.clvideolist.helper.VideoShareConfig
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class StaggeredVideoListActivity : StatusBarActivity() {

    private lateinit var titleBar: ClToolbar
    /**
     * Null until initViews adds the item; every later use goes through safe calls.
     */
    private var shareMenuItem: MenuItem? = null

    /**
     * Read from the intent in initViews and reused as the analytics label.
     */
    private var featureId: String? = null

    /**
     * Built on the first share click, then reused for every later click.
     */
    private val topicShareHelper: ShareHelper by lazy {
        ShareHelper(
            this,
            ShareParams.SHARE_TYPE_FEATURE
        )
    }

    private val tipDialog: TipsDialog by lazy { TipsDialog(this) }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ShareManager.getInstance().onActivityResult(requestCode, resultCode, data)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        setContentView(R.layout.cl_video_activity_staggered_video)
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Calls updateTitle, which reads the lateinit titleBar, so an event must not arrive before
     * initViews has run.
     */
    @Subscribe
    internal fun onEvent(event: StaggeredVideoFragment.FeatureHolder) {
        updateTitle(event.featureInfo?.title)

        event.featureInfo?.share_url?.let { shareUrl ->
            shareMenuItem?.apply {
                setOnMenuItemClickListener {
                    // Label is featureId plus an underscore, for example "42_", or "null_" when
                    // the extra was absent.
                    AnalyticsReporter.reportEvent(this@StaggeredVideoListActivity, "cl_list_shortvideo_share", "${featureId}_");
                    // Provider and listener are set again on each click, from the shareUrl
                    // captured by the latest event.
                    topicShareHelper.setModelProvider(VideoShareConfig(shareUrl, event.featureInfo?.share_content))
                    topicShareHelper.setListener(object : ShareTarget.ShareListener {
                        override fun onStart(channel: SharePlatform) {
                            tipDialog.showLoading("准备分享..")
                        }

                        override fun onFailure(channel: SharePlatform) {
                            tipDialog.showFailure("分享失败")
                        }

                        override fun onSuccess(channel: SharePlatform) {
                            tipDialog.showSuccess("分享成功")
                        }

                        override fun onCancel(channel: SharePlatform) {
                            tipDialog.cancel()
                        }
                    })
                    topicShareHelper.show3()
                    // Returning true marks the click as handled.
                    true
                }
                isVisible = true
            } ?: run {
                shareMenuItem?.isVisible = false
            }
        } ?: run {
            shareMenuItem?.isVisible = false
        }
    }

    private fun updateTitle(title: String?) {
        // A null or empty title falls back to the default list title.
        if (!(title.isNullOrEmpty())) {
            titleBar.title = title
        } else {
            titleBar.title = "小视频列表"
        }
    }

    private fun initViews() {
        featureId = intent.getStringExtra("feature_id")
        showFeatureFragment(R.id.stagger_container,
            featureId,
            intent.getStringExtra("feature_type"),
            intent.getStringExtra("type"),
            intent.getStringExtra("from"),
            intent.getStringExtra("reportKey"))

        titleBar = findViewById(R.id.navigationBar)
        titleBar.setNavigationOnClickListener {
            finish()
        }
        // Item id 1, order 1; it stays hidden until an event brings a share URL.
        shareMenuItem = titleBar.menu.add(Menu.NONE, 1, 1, "分享").apply {
            isVisible = false
            setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM or MenuItem.SHOW_AS_ACTION_WITH_TEXT)
        }
    }

    fun showFeatureFragment(containerId: Int, featureId: String?, featureType: String?, type: String?, from: String?, reportKey: String?) {
        // Replace removes any fragment already in the container; the commit is allowed even after
        // state has been saved.
        supportFragmentManager.beginTransaction().replace(containerId,
            StaggeredVideoFragment.newInstance(featureId, featureType, type, from, reportKey)).commitAllowingStateLoss()
    }

    companion object Launcher {

        @JvmStatic
        fun launch(context: Context, id: String?, type: String?, from: String?, feature_type: String? = null, reportKey: String?) {
            val intent = Intent(context, StaggeredVideoListActivity::class.java)
            intent.putExtra("feature_id", id)
            intent.putExtra("feature_type", feature_type)
            intent.putExtra("type", type)
            intent.putExtra("from", from)
            intent.putExtra("reportKey", reportKey)
            context.startActivity(intent)
        }
    }
}
