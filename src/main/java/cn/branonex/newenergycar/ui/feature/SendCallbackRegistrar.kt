/*
 * Installs three handlers on the SendManager singleton. A PublishCallback turns publish events
 * into navigation. A result listener turns successful reply drafts into reply events. A share
 * provider builds app name, icon and intent from resources. registerCallbacks should run before
 * the send library raises events, and each call assigns fresh handler objects. The share provider
 * keeps the Context passed at registration and uses it for the app name.
 */
package cn.branonex.newenergycar.ui.feature

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import cn.branonex.newenergycar.ad.VoteNavigator
import cn.branonex.newenergycar.courier.community.CommunityCourier
import cn.branonex.newenergycar.model.dratetia.ReplyToMeData
import cn.branonex.newenergycar.ui.common.browser.CommonBrowserActivity
import com.dratetia.libraries.clcommunity.ui.draft.ForumDraftActivity
import com.dratetia.libraries.clcommunity.util.ifCollectionNotEmpty
import com.branonex.libries.send.courier.PublishCallback
import com.branonex.libries.send.courier.PublishResultListener
import com.branonex.libries.send.courier.PublishSuccessHandler
import com.branonex.libries.send.courier.SendManager
import com.branonex.libries.send.courier.ShareInfoProvider
import com.branonex.libries.send.model.callback.FailModel
import com.branonex.libries.send.model.callback.SuccessModel
import com.google.gson.Gson
import cn.branonex.newenergycar.R

/**
 * 发贴回调的设置
 */
object SendCallbackRegistrar {
    @JvmStatic
    fun registerCallbacks(context: Context) {
        // 发贴回调
        SendManager.getInstance().callback = object : PublishCallback{
            override fun onPublishStart(context: Context) {
                CommunityCourier.openClassify(context, 3)
            }

            override fun onPublishSuccess(context: Context, result: SuccessModel) {
                // Passes this callback object itself, so the handler can call back into the other
                // methods here.
                PublishSuccessHandler.handlePublishSuccess(this, context, result)
            }

            override fun onDraftSaved(context: Context, car_id: String) {
                CommonBrowserActivity.launchNewsUrl(context, "autopaiwz://clchexingku/car/style/" + car_id)
            }

            override fun onTopicCreated(context: Context, tid: String, fid: String) {
                // The third argument is passed as null.
                CommunityCourier.openForumPost(context, tid, null)
            }

            override fun onPublishFailed(context: Context, publishPlace: String) {
                // publishPlace is forwarded unchanged to the vote car-selection screen.
                VoteNavigator.openVoteSelectCar(context, publishPlace)
            }
        }
        SendManager.getInstance().resultListener = object : PublishResultListener {
            override fun onSucceeded(model: SuccessModel) {
                val draftModel = model.draftModel
                val jsonString = model.`object`
                // Only draft types 2 and 7 are parsed as reply data, and other types produce no
                // event.
                if (draftModel.getType() == 2 || draftModel.getType() == 7) {
                    // The string in model.object is parsed as JSON into ReplyToMeData, and a null
                    // post list skips the event.
                    Gson().fromJson(jsonString, ReplyToMeData::class.java)
                            .post
                            ?.let {
                                // The list goes to ReplyEventPoster through ifCollectionNotEmpty,
                                // which posts only its first entry.
                                it.ifCollectionNotEmpty(ReplyEventPoster)
                            }
                }
            }

            // Failed results are ignored here.
            override fun onFailed(model: FailModel) {
                // 不需要处理
            }

        }
        SendManager.getInstance().shareProvider = object : ShareInfoProvider {
            override fun getShareType(): Int {
                // The share type is returned as the notification drawable's resource id.
                return R.drawable.ic_notification
            }

            override fun getAppName(): String {
                // Uses the Context captured at registration, not a per-call one.
                return context.resources.getString(R.string.app_name)
            }

            override fun createShareBitmap(context: Context): Bitmap {
                // Decodes a new Bitmap from the notification icon on every call.
                return BitmapFactory.decodeResource(context.resources, R.drawable.ic_notification)
            }

            override fun createShareIntent(context: Context): Intent? {
                return Intent(context, ForumDraftActivity::class.java)
            }
        }
    }
}
