/*
 * Starts a third-party login through QQ, Weibo or WeChat, then exchanges the platform token for an
 * app login. Each public login method shows a progress dialog and passes a platform-specific
 * ShareListener to ShareManager. On success, the listener copies the token, ids, nickname, avatar
 * and sex from the result Bundle into a FillUserInfoOpenOauthModel and calls the matching request
 * method, which posts it through CommunityLoginApi. TokenCallback then reads the server code to
 * save the session, send the user to bind a phone, offer the feedback form or show the message.
 * The same progress dialog travels along the whole chain, and whichever step ends the flow
 * dismisses it.
 */
package com.dratetia.libraries.login.auth

import account.AccountHelper
import android.app.Activity
import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import com.dratetia.clshare.auth.ShareListener
import com.dratetia.clshare.auth.ShareManager
import com.dratetia.libraries.clui.dialog.DialogFactory
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.libraries.login.PhoneNumberActivity
import com.dratetia.libraries.login.analytics.EventLogger
import com.dratetia.libraries.login.api.CommunityLoginApi
import com.dratetia.libraries.login.model.FillUserInfoOpenOauthModel
import com.dratetia.libraries.login.model.LoginResponse
import com.dratetia.support.cldata.ApiFactory
import com.dratetia.support.courier.ClfeedbackCourierClient
import com.dratetia.support.courier.CourierManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.lang.ref.WeakReference

object OauthLoginHelper {

    /**
     * The click is logged before the finishing check, so the event is recorded even when the login
     * stops there. The dialog cannot be cancelled by the user, so only a listener or TokenCallback
     * closes it.
     */
    fun loginWeibo(activity: Activity) {
        EventLogger.trackEvent(activity, "016_third_login_click", "新浪登陆")
        if (activity.isFinishing) {
            return
        }
        val progressDialog = ProgressDialog(activity)
        progressDialog.setMessage("正在连接新浪微博...")
        progressDialog.setCancelable(false)
        progressDialog.show()
        // platform 2: Weibo
        ShareManager.getInstance().startShare(activity, 2, WeiboAuthListener(activity, progressDialog))
    }

    /**
     * Same sequence as loginWeibo, but with platform 1 and QqAuthListener.
     */
    fun loginQq(activity: Activity) {
        EventLogger.trackEvent(activity, "016_third_login_click", "QQ登陆")
        if (activity.isFinishing) {
            return
        }
        val progressDialog = ProgressDialog(activity)
        progressDialog.setMessage("正在连接QQ...")
        progressDialog.setCancelable(false)
        progressDialog.show()
        // platform 1: QQ
        ShareManager.getInstance().startShare(activity, 1, QqAuthListener(activity, progressDialog))
    }

    /**
     * Unlike the other two, this dialog can be cancelled by the user. The share also starts even
     * when the activity is finishing; only show() is skipped then.
     */
    fun loginWechat(activity: Activity) {
        EventLogger.trackEvent(activity, "016_third_login_click", "微信登录")
        val progressDialog = ProgressDialog(activity)
        progressDialog.setMessage("正在连接微信...")
        progressDialog.setCancelable(true)
        if (!activity.isFinishing) {
            progressDialog.show()
        }
        // platform 4: WeChat
        ShareManager.getInstance().startShare(activity, 4, WechatAuthListener(progressDialog, activity))
    }

    /**
     * Sends all four WeChat values. requestType 10 stays with the model and reaches
     * PhoneNumberActivity if the server replies with code 23.
     */
    private fun requestWechatLogin(activity: Activity, progressDialog: ProgressDialog, model: FillUserInfoOpenOauthModel) {
        ApiFactory.create(CommunityLoginApi::class.java)
                .oauthWeixin(model.access_token, model.refresh_token, model.unionid, model.openid)
                .enqueue(TokenCallback(activity, progressDialog, model, 10))
    }

    /**
     * Only the token goes to the server. The model keeps the profile fields for the phone-binding
     * step, with requestType 11.
     */
    private fun requestWeiboLogin(activity: Activity, progressDialog: ProgressDialog, model: FillUserInfoOpenOauthModel) {
        ApiFactory.create(CommunityLoginApi::class.java)
                .oauthSina(model.access_token)
                .enqueue(TokenCallback(activity, progressDialog, model, 11))
    }

    /**
     * QQ needs both the token and the openid; requestType here is 12.
     */
    private fun requestQqLogin(activity: Activity, progressDialog: ProgressDialog, model: FillUserInfoOpenOauthModel) {
        ApiFactory.create(CommunityLoginApi::class.java)
                .oauthTencent(model.access_token, model.openid)
                .enqueue(TokenCallback(activity, progressDialog, model, 12))
    }

    /**
     * On success the dialog is left showing, because TokenCallback dismisses it once the server
     * replies.
     */
    private class QqAuthListener(private val activity: Activity, private val dialog: ProgressDialog) : ShareListener {

        override fun onComplete(data: Bundle?) {
            if (data != null) {
                // access_token and openid are read with get().toString(), so values stored as
                // other types are accepted in their text form.
                val accessToken = data!!.get("access_token").toString()
                val openId = data!!.get("openid").toString()
                val nickName = data!!.getString("nickname")
                val headImg = data!!.getString("figureurl_qq_2")
                val gender = data!!.getString("gender")
                val model = FillUserInfoOpenOauthModel()
                model.access_token = accessToken
                model.openid = openId
                model.username = nickName
                model.avatar = headImg
                // sex keeps the model's default when gender matches neither value, for example
                // when it is empty.
                if ("男" == gender) {
                    model.sex = 1
                } else if ("女" == gender) {
                    model.sex = 0
                }
                requestQqLogin(activity, dialog, model)
            } else {
                // A null Bundle dismisses the dialog without the finishing and isShowing checks
                // that onCancel and onError use.
                dialog.dismiss()
                TipsUtils.show(activity, "授权失败，请稍后重试")
            }

        }

        override fun onCancel() {
            TipsUtils.show(activity, "授权被取消")
            if (!activity.isFinishing && dialog.isShowing) {
                dialog.dismiss()
            }
        }

        override fun onError(errorCode: Int, errorMsg: String) {
            if (!activity.isFinishing && dialog.isShowing) {
                dialog.dismiss()
            }
            TipsUtils.show(activity, "授权出错,错误码：" + errorCode + ",请重试")
        }

    }

    /**
     * Requires a non-empty access_token before contacting the server; the other fields may be
     * null.
     */
    private class WechatAuthListener(private val dialog: ProgressDialog, private val activity: Activity) : ShareListener {

        override fun onComplete(data: Bundle?) {
            if (data != null) {
                val accessToken = data!!.getString("access_token")
                if (TextUtils.isEmpty(accessToken)) {
                    dialog.dismiss()
                    TipsUtils.show(activity, "授权失败")
                    return
                }
                val refreshToken = data!!.getString("refresh_token")
                val unionid = data!!.getString("unionid")
                val openid = data!!.getString("openid")
                // sex is compared by its text, so it may arrive as a number or a string. For
                // example, 1 or "1" gives 1, while any other value, including a missing one, gives
                // 0.
                val sex = if (data!!.get("sex") != null) data!!.get("sex").toString() else null
                val nickName = data!!.get("nickname")?.toString()
                val headImg = data!!.get("headimgurl")?.toString()
                val model = FillUserInfoOpenOauthModel()
                model.access_token = accessToken
                model.refresh_token = refreshToken
                model.unionid = unionid
                model.openid = openid
                if ("1" == sex) {
                    model.sex = 1
                } else {
                    model.sex = 0
                }
                model.username = nickName
                model.avatar = headImg
                requestWechatLogin(activity, dialog, model)
            } else {
                if (!activity.isFinishing && dialog.isShowing) {
                    dialog.dismiss()
                }
                TipsUtils.show(activity, "授权失败")
            }
        }

        override fun onCancel() {
            TipsUtils.show(activity, "授权被取消")
            if (!activity.isFinishing && dialog.isShowing) {
                dialog.dismiss()
            }
        }

        override fun onError(errorCode: Int, errorMsg: String) {
            if (!activity.isFinishing && dialog.isShowing) {
                dialog.dismiss()
            }
            TipsUtils.show(activity, "授权出错,错误码：" + errorCode + ",请重试")
        }
    }

    private class WeiboAuthListener(var activity: Activity, var dialog: ProgressDialog) : ShareListener {


        /**
         * A null bundle and a bundle without an id both fall through to the shared failure branch
         * at the end. The success path returns early, so the dialog stays up for TokenCallback.
         */
        override fun onComplete(bundle: Bundle?) {
            var accessToken: String? = null
            var vals = bundle
            if (vals != null) {
                // a result without a user id counts as a failed authorization
                if (TextUtils.isEmpty(vals!!.getString("id"))) {
                    vals = null
                }
                if (vals != null) {
                    // access_key is preferred; access_token is used only when access_key is null
                    // or empty.
                    accessToken = vals!!.getString("access_key")
                    accessToken = if (TextUtils.isEmpty(accessToken)) vals!!.getString("access_token") else accessToken
                    val model = FillUserInfoOpenOauthModel()
                    model.access_token = accessToken

                    val gender = vals!!.get("gender").toString()
                    val nickName = vals!!.get("screen_name").toString()
                    val headImg = vals!!.get("profile_image_url").toString()

                    // Only "m" and "f" set sex; any other value leaves the model's default.
                    if ("m" == gender) {
                        model.sex = 1
                    } else if ("f" == gender) {
                        model.sex = 0
                    }
                    model.username = nickName
                    model.avatar = headImg

                    requestWeiboLogin(activity, dialog, model)
                    return
                }
            }
            // Reached for a null bundle or a missing id.
            if (!activity.isFinishing && dialog.isShowing) {
                dialog.dismiss()
            }
            TipsUtils.show(activity, "授权失败")
        }

        override fun onCancel() {
            TipsUtils.show(activity, "授权被取消")
            if (!activity.isFinishing && dialog.isShowing) {
                dialog.dismiss()
            }
        }

        override fun onError(errorCode: Int, errorMsg: String) {
            if (!activity.isFinishing && dialog.isShowing) {
                dialog.dismiss()
            }
            TipsUtils.show(activity, "授权出错,错误码：" + errorCode)
        }
    }

    /**
     * Holds the activity through a WeakReference so a pending request does not keep it alive,
     * while the dialog and model are held strongly. requestType is passed on only when the server
     * asks for phone binding.
     */
    private class TokenCallback(activity: Activity,private  val progressDialog: ProgressDialog,private val model: FillUserInfoOpenOauthModel,private val requestType: Int) : Callback<LoginResponse> {
        private val activityRef: WeakReference<Activity> = WeakReference(activity)

        private val activity: Activity?
            get() = activityRef.get()

        override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
            // When the activity has been collected or is finishing, the reply is dropped and the
            // dialog is not dismissed here.
            val activity = activity ?: return
            if (activity.isFinishing) {
                return
            }
            if (response.isSuccessful) {
                val loginResponse = response.body()
                if (loginResponse != null) {
                    // The tokens and expiry are stored first, and only then is LoginHelper.login
                    // called with 2 as its first argument.
                    if (loginResponse.code == 1) {
                        progressDialog.dismiss()
                        val data = loginResponse.data
                        AccountHelper.saveLoginInfo(activity, data.ac_token, data.rf_token, data.expire)
                        LoginHelper.login(2, activity)
                    } else if (loginResponse.code == 23) {
                        // account has no bound phone number yet
                        progressDialog.dismiss()
                        ToastUtil.showToast(activity, "请先绑定手机")
                        // The model carries the platform tokens and profile to the binding screen,
                        // together with the platform's requestType.
                        PhoneNumberActivity.launchWithModel(activity,model,requestType)
                    } else if (loginResponse.code == 4180) {
                        // account banned, offer to open the feedback form
                        DialogFactory.createBuilder(activity)
                                .setTitle("提示")
                                .setMessage(if (TextUtils.isEmpty(loginResponse.msg))
                                    "您的账号被系统封禁，如有疑问，请通过“我的-反馈”提交情况说明。"
                                else
                                    loginResponse.msg)
                                .setNegativeButton("取消", null)
                                .setPositiveButton("去申诉", FeedbackOpenListener(activity, this, response, activity)).create().show()
                        // The progress dialog is dismissed after the ban dialog is shown, so the
                        // user stays on the current screen until they pick a button.
                        progressDialog.dismiss()
                    } else {
                        progressDialog.dismiss()
                        // Any other code shows the server's msg text as it is.
                        TipsUtils.show(activity, loginResponse.msg)
                    }
                } else {
                    progressDialog.dismiss()
                    TipsUtils.show(activity, "网络异常，请稍后重试！")
                }
            } else {
                // An HTTP error status is reported the same way as an empty body.
                TipsUtils.show(activity, "网络异常，请稍后重试！")
                progressDialog.dismiss()
            }

        }

        /**
         * Uses the same guard as onResponse: when the activity is gone or finishing, nothing is
         * shown and the dialog is left as is.
         */
        override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
            val activity = activity
            if (activity != null && !activity.isFinishing) {
                TipsUtils.show(activity, "网络异常，请稍后重试！")
                progressDialog.dismiss()
            }
        }

        /**
         * Opens the feedback form through the courier module. When getModule returns null, the
         * click does nothing.
         */
        private class FeedbackOpenListener(private val activity: Activity, tokenCallback: TokenCallback, response: Response<LoginResponse>, activity1: Activity) : DialogInterface.OnClickListener {

            override fun onClick(dialog: DialogInterface, which: Int) {
                CourierManager.getInstance().getModule(ClfeedbackCourierClient::class.java)?.enterFillFeedbackActivity(activity, null, null, null)
            }
        }
    }
}
