/*
 * Builds a share dialog for an activity and routes the chosen platform to a share target.
 * setModelProvider must run with non-null button models before show3, because only then is the
 * dialog created and filled. setListener must also run before any click. A click can be vetoed by
 * callback, a WeChat share first fetches a server config, and delete leads to a confirmation
 * dialog. The activity's ON_DESTROY releases the current target.
 */
package com.dratetia.libries.clvideolist.helper

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.dratetia.clshare.share.ShareDialog
import com.dratetia.clshare.share.ShareProvider
import com.dratetia.clshare.share.ShareParams
import com.dratetia.clshare.share.ShareTarget
import com.dratetia.clshare.share.ShareTargetFactory
import com.dratetia.clshare.share.SharePlatform
import com.dratetia.clshare.share.ui.ShareContentView
import com.dratetia.libraries.clcommunity.image.save.FavoriteShareAction
import com.dratetia.libries.clvideolist.R
import com.dratetia.libries.clvideolist.VideoListActivity
import com.dratetia.libries.clvideolist.api.CommunityApi
import com.dratetia.support.cldata.ApiFactory

class ShareHelper(context: FragmentActivity, type: ShareParams) {

    private var shareView: ShareContentView? = null
    private lateinit var modelProvider: ShareProvider
    private var listener: ShareTarget.ShareListener? = null
    private var shareHandler: ShareTarget? = null
    private var activity: FragmentActivity
    private var shareType: ShareParams
    private var contentLayout: LinearLayout? = null
    private var titleView: TextView? = null

    var callback: ShareClickInterceptor? = null

    /**
     * Removes itself from the lifecycle after release so it is not called again.
     */
    private val lifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun destroy(source: LifecycleOwner?) {
            release()
            source?.lifecycle?.removeObserver(this)
        }
    }

    init {
        activity = context
        shareType = type

        context.lifecycle.addObserver(lifecycleObserver)
    }

    private lateinit var dialog: ShareDialog

    /**
     * Each call replaces dialog, contentLayout and titleView with fresh ones, so a later provider
     * with buttons rebuilds the whole dialog.
     */
    private fun bindModel(provider: ShareProvider) {
        createDialog(activity)
        titleView?.text = provider.title
        shareView = ShareContentView(activity).apply {
            contentLayout?.run {
                removeAllViews()
                addView(
                    createView(shareType, provider.buttonModels)
                )
            }
        }
    }

    fun release() {
        shareHandler?.release()
        listener = null
    }

    private fun createDialog(activity: FragmentActivity) {
        dialog = ShareDialog(activity)
        dialog.setContentView(R.layout.cl_video_dialog_share)

        contentLayout = dialog.findViewById(R.id.dialog_content)
        titleView = dialog.findViewById(R.id.share_title)
        dialog.findViewById<View>(R.id.share_cancel).setOnClickListener { v -> dialog.dismiss() }
    }

    /**
     * Does nothing while the activity is finishing; otherwise it needs dialog and shareView from
     * bindModel. The dialog is dismissed after every item click, whether or not a share happened.
     */
    fun show3() {
        if (activity.isFinishing) {
            return
        }
        shareView?.listener = (object : ShareContentView.ItemClickListener {
            override fun onItemClick(context: Context, viewType: SharePlatform, params: ShareParams?) {
                // An interceptor returning true consumes the click; false, or no interceptor,
                // shares by the clicked platform.
                callback?.run {
                    if (!interceptClick(context, viewType, params)) shareByType(viewType)
                } ?: run { shareByType(viewType) }
                dialog.dismiss()
            }
        })
        dialog.show()
    }


    private fun shareByType(type: SharePlatform) {
        if (type == SharePlatform.TYPE_FAVORITE) {
            shareHandler = FavoriteShareAction()
        } else {
            shareHandler = ShareTargetFactory.createTarget(activity,type)
        }
        shareHandler?.let {
            // The current listener is handed to the target, so setListener must have run and
            // release must not have cleared it.
            it.setShareListener(listener!!)
            val shareModel = modelProvider.getShareModel(type)

            // 点击微信分享，走配置逻辑
            if (type == SharePlatform.TYPE_WEIXIN && !TextUtils.isEmpty(shareModel.title) && shareModel.flags > 0) {
                listener?.onStart(SharePlatform.TYPE_WEIXIN)

                val shareInfoApi = ApiFactory.create(CommunityApi::class.java)
                shareInfoApi.getShareConfig(shareModel.flags, shareModel.title!!).enqueue(ShareInfoCallback(shareModel, it))
            } else {
                it.share(shareModel)
            }
        } ?: run {
            // With no handler, only TYPE_DELETE acts, and only if the listener is a
            // VideoShareListener, which later receives the confirmed delete.
            if (type == SharePlatform.TYPE_DELETE) {
                listener?.let {
                    if (it is VideoListActivity.VideoShareListener) {
                        confirmDelete(activity,it)
                    }

                }
            }
        }
    }

    /**
     * The positive button only cancels; the negative button cancels and forwards TYPE_DELETE to
     * the listener.
     */
    private fun confirmDelete(context: Context, shareListener: VideoListActivity.VideoShareListener) {
        AlertDialog.Builder(context).setMessage("删除小视频后不可恢复!")
                .setCancelable(true)
                .setPositiveButton("考虑一下", CancelClickListener)
                .setNegativeButton("删除", DeleteClickListener(shareListener))
                .create().show()
    }

    fun setListener(mListenter: ShareTarget.ShareListener) {
        this.listener = mListenter
    }

    /**
     * The provider is kept for getShareModel on every click; without button models no dialog is
     * built and dialog stays uninitialized for show3.
     */
    fun setModelProvider(modelProvider: ShareProvider) {
        this.modelProvider = modelProvider
        modelProvider.buttonModels?.let {
            bindModel(modelProvider)
        }
    }

    interface ShareClickInterceptor {
        fun interceptClick(context: Context, viewType: SharePlatform, params: ShareParams?): Boolean
    }
}
