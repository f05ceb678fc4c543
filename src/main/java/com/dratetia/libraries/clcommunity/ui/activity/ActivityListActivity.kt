/*
 * Shows the detail screen for one activity, identified by an "id" extra. initView reads that id
 * and closes the screen if it is missing. Otherwise it logs an entry event, creates the share
 * controller, builds the toolbar and puts ActivityInfoFragment in the container. The toolbar's
 * share item starts hidden, and each non-null emission from the activity-scoped
 * ActivityInfoViewModel caches the info and shows the item only when is_share is 1. Tapping the
 * item builds a WeChat share model from that cached info and reports progress through tip dialogs.
 */
package com.dratetia.libraries.clcommunity.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dratetia.clshare.share.SharePlatform
import com.dratetia.clshare.share.ShareProvider
import com.dratetia.clshare.share.ShareTarget
import com.dratetia.clshare.share.model.ShareModel
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.activity.ActivityInfo
import com.dratetia.libraries.clcommunity.navigation.EventTracker
import com.dratetia.libraries.clcommunity.share.ShareController
import com.dratetia.libraries.clcommunity.ui.ShareBaseActivity
import com.dratetia.libraries.clcommunity.ui.activity.viewmodel.ActivityInfoViewModel
import com.branonex.libries.topic.compose.MenuUtils

class ActivityListActivity : ShareBaseActivity() {
    /**
     * Comes from the ID extra. initView finishes the screen when it is null or empty, which is
     * what makes the later activityId!! uses hold.
     */
    private var activityId: String? = null
    /**
     * Null until the view model first emits. While it is null, share taps do nothing.
     */
    private var activityInfo: ActivityInfo? = null

    private fun loadActivityId() {
        if (intent != null) {
            activityId = intent.getStringExtra(ID)
        }
    }

    private fun setupShareToolbar() {
        setupToolbar()
        getToolbar()?.setMiddleTitle("活动")

        // The click listener and the setMenuItemVisible calls below refer to this share item by id
        // 1.
        MenuUtils.setMenuColor(
            MenuUtils.addPlainMenuItem(getToolbar()?.menu, this, 1, 1, 1, "分享"),
            Color.parseColor("#39acff")
        )

        getToolbar()?.setOnMenuItemClickListener { item ->
            if (item.itemId == 1) {
                // The tap is consumed without sharing when no info has arrived yet or sharing is
                // switched off (is_share == 0).
                if (activityInfo == null || activityInfo!!.is_share == 0) {
                    return@setOnMenuItemClickListener true
                }

                // getShareModel reads activityInfo when the share runs, so it uses the latest
                // cached info, not a copy taken at tap time.
                shareHelper.setShareData(object : ShareProvider() {
                    override fun getShareModel(channel: SharePlatform): ShareModel {
                        val model = ShareModel()
                        model.imageUrl = activityInfo!!.pic
                        model.url = activityInfo!!.title
                        model.content = activityInfo!!.title
                        model.link = "https://links.example/url/zc6FzFcA"
                        model.thumbnailUrl = "YOUR_MINI_PROGRAM_ID"
                        // 分享到微信指定页面
                        model.imagePath = "pages/activity/activity?id=${activityId}&from=app"
                        model.title = activityId
                        model.flags = 2
                        return model
                    }

                    override fun getShareTypes(): Array<SharePlatform> {
                        // Only WeChat is offered, which matches the
                        // share(SharePlatform.TYPE_WEIXIN) call below.
                        return arrayOf(SharePlatform.TYPE_WEIXIN)
                    }
                })
                // Each share outcome maps to one tip dialog state. Cancel is shown with the
                // failure style.
                shareHelper.setShareListener(object : ShareTarget.ShareListener {
                    override fun onStart(platform: SharePlatform) {
                        getTipDialog().showLoading("正在分享")
                    }

                    override fun onFailure(platform: SharePlatform) {
                        getTipDialog().showFailure("分享失败")
                    }

                    override fun onSuccess(platform: SharePlatform) {
                        getTipDialog().showSuccess("分享成功")
                    }

                    override fun onCancel(platform: SharePlatform) {
                        getTipDialog().showFailure("取消分享")
                    }
                })

                // Logged before share() runs, so it counts every tap that passes the check above,
                // whatever the share outcome.
                EventTracker.logEvent(this, "384_Activities_ShareSum", "活动转发量_${activityId}")
                shareHelper.share(SharePlatform.TYPE_WEIXIN)
            }
            // Returned both after the share item and for any other item id.
            false
        }

        // Bound to this activity's lifecycle. Every non-null info replaces the cache and
        // re-evaluates visibility: is_share 1 shows the item, any other value hides it.
        ViewModelProviders.of(this).get(ActivityInfoViewModel::class.java)
            .getActivityInfo().observe(this, Observer { info ->
                info?.let {
                    this.activityInfo = info
                    getToolbar()?.setMenuItemVisible(1, activityInfo!!.is_share == 1)
                }
            })

        // The item starts hidden and stays hidden until an emission with is_share == 1 arrives.
        getToolbar()?.setMenuItemVisible(1, false)
    }

    private fun addFragment() {
        // All intent extras, including "id" and any "activity_from", are forwarded to the fragment
        // along with the id.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, ActivityInfoFragment.newInstance(activityId!!, intent.extras))
            .commit()
    }

    override fun getLayoutId(): Int {
        return R.layout.clcom_activity_single_fragment
    }

    override fun initView() {
        loadActivityId()
        // Checked before any logging or view setup, so a launch without an id leaves no trace.
        if (TextUtils.isEmpty(activityId)) {
            finish()
            return
        }
        // Falls back to "0" when the caller passed no origin. For example, from "2" with id "15",
        // the label ends in "_2_15".
        val from = intent.getStringExtra("activity_from") ?: "0"
        EventTracker.logEvent(this, "384_Activities_enter", "进入活动页_${from}_$activityId")
        // This must be set before setupShareToolbar, because its menu click handler uses shareHelper.
        this.shareHelper = ShareController(this)
        setupShareToolbar()
        addFragment()
    }

    override fun onClick(v: View) {

    }

    companion object Launcher {
        /**
         * 启动活动列表页
         * @param context Context
         * @param featureId String
         * @param bundle 附加参数，可为空:
         * "activity_from" String 从哪个页面到达活动页，可选
         */
        fun start(context: Context, featureId: String, bundle: Bundle?) {
            val intent = Intent(context, ActivityListActivity::class.java)
            intent.putExtra(ID, featureId)
            if (bundle != null) {
                // Bundle entries are copied after ID, so a bundle that also holds an "id" key
                // replaces featureId.
                intent.putExtras(bundle)
            }
            context.startActivity(intent)
        }

        /**
         * The same key is used by start to write the id and by loadActivityId to read it.
         */
        private const val ID = "id"
    }
}
