/*
 * Lets a user who signed in through a third-party account bind a phone number using an SMS code.
 * initViews reads the third-party result and the bind type from the intent, sends a first SMS
 * request and starts the resend countdown. The last send time is kept in LoginPrefs so a reopened
 * screen can resume the wait. The toolbar submit action calls bindWithCode, whose BindCallback
 * saves the returned tokens and then calls requestUserInfo; that request hands the profile to
 * CourierBridge and finishes with RESULT_OK. The loading dialog opened on submit stays up across
 * both requests and is closed by their callbacks.
 */
package com.dratetia.libraries.login

import account.AccountHelper
import android.app.Activity
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.MenuItemCompat
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.libraries.login.api.CommunityLoginApi
import com.dratetia.libraries.login.api.LoginApi2
import com.dratetia.libraries.login.auth.CaptchaDialog
import com.dratetia.libraries.login.auth.CountDownTimer2
import com.dratetia.libraries.login.auth.prefs.LoginPrefs
import com.dratetia.libraries.login.courier.CourierBridge
import com.dratetia.libraries.login.model.CaptchaResponse
import com.dratetia.libraries.login.model.FillUserInfoOpenOauthModel
import com.dratetia.libraries.login.model.RawResponse
import com.dratetia.libraries.login.model.TokenResponse
import com.dratetia.support.cldata.ApiFactory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ThirdBindPhoneActivity : LoginBaseActivity() {

    /**
     * Shows the phone number the code was sent to; hidden again on each manual resend.
     */
    private var sentToView: TextView? = null
    /**
     * Serves as both the resend button and the countdown label; CaptchaTimer sets its text and
     * enabled state.
     */
    private var sendCodeButton: TextView? = null

    /**
     * Image-captcha dialog whose input, cookie code and token are sent with each SMS request;
     * created in initViews.
     */
    private var captchaHelper: CaptchaDialog? = null

    /** 第三方登录返回结果  */
    private var openAuthModel: FillUserInfoOpenOauthModel? = null

    /** 绑定类型  */
    private var bindType: Int = 0
    /**
     * Ticks once a second, from the 1000 passed to CountDownTimer2; cancelled in onDestroy before
     * the base teardown.
     */
    private val countDownTimer = CaptchaTimer()

    /**
     * Adds an always-visible submit item to the base class toolbar; nothing is added when the
     * toolbar is null.
     */
    private fun setupToolbar() {
        val toolbar = toolbar
        if (toolbar != null) {
            toolbar.setTitle("绑定手机")

            val item = toolbar.menu.add(0, 0, 0, "提交")
            MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS)
            item.setOnMenuItemClickListener(object : MenuItem.OnMenuItemClickListener {
                override fun onMenuItemClick(item: MenuItem): Boolean {
                    bindWithCode()
                    return false
                }
            })
        }
    }

    /**
     * Only checks that the code field is not empty, then picks the endpoint by bindType: 10, 11
     * and 12 each call a different CommunityLoginApi bind method, passing only the fields that
     * endpoint takes. All three share BindCallback. The phone number sent comes from
     * openAuthModel, not from user input.
     */
    private fun bindWithCode() {
        val captchaCode = (findViewById<View>(R.id.cllg_editText1) as EditText).text.toString()
        if (TextUtils.isEmpty(captchaCode)) {
            TipsUtils.show(this, "请输入验证码")
            return
        }
        // The loading dialog stays open through the bind and the follow-up user-info request; the
        // callbacks close it.
        val dialog = loadingDialog
        dialog?.showLoading("正在绑定手机号...")

        when (bindType) {
            10 -> {
                val api = ApiFactory.create(CommunityLoginApi::class.java)
                api.bindWeixinAccount(
                        openAuthModel?.access_token, openAuthModel?.refresh_token,
                        openAuthModel?.unionid, openAuthModel?.openid, openAuthModel?.avatar,
                        openAuthModel?.username, openAuthModel?.phone, captchaCode
                ).enqueue(BindCallback())
            }
            11 -> {
                val api = ApiFactory.create(CommunityLoginApi::class.java)
                api.bindSinaAccount(openAuthModel?.access_token, openAuthModel?.avatar,
                        openAuthModel?.username, openAuthModel?.phone, captchaCode
                ).enqueue(BindCallback())
            }
            12 -> {
                val api = ApiFactory.create(CommunityLoginApi::class.java)
                api.bindTencentAccount(openAuthModel?.access_token,
                        openAuthModel?.openid, openAuthModel?.avatar,
                        openAuthModel?.username, openAuthModel?.phone, captchaCode
                ).enqueue(BindCallback())
            }
        }
    }

    /**
     * Handles the bind reply. Code 1 means the account is bound and the reply carries tokens; any
     * other code closes the dialog and shows the server message. A successful HTTP reply with an
     * empty body is passed to onFailure, so it shows the same network error.
     */
    private inner class BindCallback : Callback<TokenResponse> {
        override fun onResponse(call: Call<TokenResponse>, response: Response<TokenResponse>) {
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null) {
                    if (body.code == 1) {
                        // Tokens are stored through AccountHelper before requestUserInfo runs. The
                        // loading dialog is left open here and closed by that request's callback.
                        AccountHelper.saveLoginInfo(baseContext, body.data!!.ac_token,
                                body.data!!.rf_token, body.data!!.expire)
                        requestUserInfo()
                    } else {
                        // The dialog is only touched while the activity is not finishing.
                        if (!isFinishing) {
                            val dialog = loadingDialog
                            if (dialog != null && dialog.isShowing) {
                                val toCancel = loadingDialog
                                toCancel?.cancel()
                            }
                        }
                        TipsUtils.show(this@ThirdBindPhoneActivity, body.msg)
                    }
                } else {
                    onFailure(call, null)
                }
            } else {
                if (!isFinishing) {
                    val dialog = loadingDialog
                    if (dialog != null && dialog.isShowing) {
                        val toCancel = loadingDialog
                        toCancel?.cancel()
                    }
                }
                TipsUtils.show(this@ThirdBindPhoneActivity, "网络错误")
            }
        }

        /**
         * e is nullable because onResponse calls this directly with null for an empty body.
         */
        override fun onFailure(call: Call<TokenResponse>, e: Throwable?) {
            if (!isFinishing) {
                val dialog = loadingDialog
                if (dialog != null && dialog.isShowing) {
                    val toCancel = loadingDialog
                    toCancel?.cancel()
                }
            }
            TipsUtils.show(this@ThirdBindPhoneActivity, "网络错误")
        }
    }

    /**
     * Second step after a bind: fetches the login profile. On code 1 it passes data and jsonData
     * to CourierBridge, sets RESULT_OK and finishes. Any other outcome leaves the screen open with
     * a tip, so the user can submit again.
     */
    private fun requestUserInfo() {
        val api = ApiFactory.create(CommunityLoginApi::class.java)
        api.getLoginInfo().enqueue(object : Callback<RawResponse> {
            override fun onResponse(call: Call<RawResponse>, response: Response<RawResponse>) {
                // Closes the loading dialog first, whatever the reply holds.
                if (!isFinishing) {
                    val dialog = loadingDialog
                    if (dialog != null && dialog.isShowing) {
                        val toCancel = loadingDialog
                        toCancel?.cancel()
                    }
                }

                if (response.isSuccessful) {
                    val body = response.body()
                    if (body != null) {
                        if (body.code == 1) {
                            CourierBridge.handleLoginSuccess(this@ThirdBindPhoneActivity,
                                    body.data, body.jsonData)
                            setResult(Activity.RESULT_OK)
                            finish()
                        } else {
                            TipsUtils.show(this@ThirdBindPhoneActivity, body.msg)
                        }
                    } else {
                        TipsUtils.show(this@ThirdBindPhoneActivity, "网络错误")
                    }
                } else {
                    TipsUtils.show(this@ThirdBindPhoneActivity, "网络错误")
                }
            }

            override fun onFailure(call: Call<RawResponse>, t: Throwable) {
                if (!isFinishing) {
                    val dialog = loadingDialog
                    if (dialog != null && dialog.isShowing) {
                        val toCancel = loadingDialog
                        toCancel?.cancel()
                    }
                }
                TipsUtils.show(this@ThirdBindPhoneActivity, "网络错误")
            }
        })
    }

    /**
     * Countdown for the resend button. While it runs, each tick disables the button and shows the
     * remaining whole seconds through cllg_resend; for example, 42000 ms left shows 42. When it
     * finishes, the button is enabled and relabelled.
     */
    private inner class CaptchaTimer : CountDownTimer2(1000) {

        override fun onTick(remainingMillis: Long) {
            sendCodeButton?.isEnabled = false
            sendCodeButton?.text = getString(R.string.cllg_resend, remainingMillis / 1000)
        }

        override fun onFinish() {
            sendCodeButton?.isEnabled = true
            sendCodeButton?.text = "获取验证码"
        }
    }

    /**
     * Requests an SMS code for openAuthModel's phone, sending the captcha dialog's current answer,
     * cookie code and token, plus a trailing 0. Called from initViews, from the resend button and
     * from the captcha dialog's confirm.
     */
    private fun requestCaptcha() {
        ApiFactory.create(LoginApi2::class.java)
                .getSmsCaptcha(openAuthModel?.phone,
                        captchaHelper?.inputCaptcha, captchaHelper?.cookieCode,
                        captchaHelper?.token, 0)
                .enqueue(object : Callback<CaptchaResponse> {
                    override fun onResponse(call: Call<CaptchaResponse>, response: Response<CaptchaResponse>) {
                        // Re-enables the button on any HTTP reply; onTick disables it again while
                        // a countdown is running.
                        sendCodeButton?.isEnabled = true

                        if (response.isSuccessful) {
                            val body = response.body()
                            if (body != null) {
                                if (body.code == 1) {
                                    captchaHelper?.dismiss()

                                    // The server interval is in seconds and restarts the local
                                    // countdown; an interval of 30 restarts it at 30000 ms. If
                                    // there is no data or the interval is 0, the countdown already
                                    // running is left alone.
                                    if (body.data != null && body.data!!.get_captcha_interval > 0) {
                                        val interval = body.data!!.get_captcha_interval
                                        countDownTimer.cancel()
                                        countDownTimer.start((interval * 1000).toLong())
                                    }
                                } else if (body.code == 15001) {  // 需要图形验证码
                                    // Stores the captcha image address and uses the api_ticket as
                                    // the dialog token. On confirm, requestCaptcha runs again and
                                    // sends the typed answer with that token.
                                    captchaHelper?.setCaptchaUrl(body.data!!.captcha_url)
                                    captchaHelper?.token = body.data!!.api_ticket

                                    val msg = body.msg
                                    if (!TextUtils.isEmpty(msg))
                                        TipsUtils.show(this@ThirdBindPhoneActivity, msg)
                                    captchaHelper?.show(object : CaptchaDialog.SubmitCallback {
                                        override fun onConfirm() {
                                            requestCaptcha()
                                        }
                                    })

                                    captchaHelper?.loadCaptcha()
                                } else {
                                    TipsUtils.show(this@ThirdBindPhoneActivity, body.msg)
                                }
                            } else {
                                // An empty body and an HTTP error both go to onFailure, which
                                // resets the countdown and the button.
                                onFailure(call, null)
                            }
                        } else {
                            onFailure(call, null)
                        }
                    }

                    // Stops the countdown and restores the button so the user can ask again at
                    // once.
                    override fun onFailure(call: Call<CaptchaResponse>, t: Throwable?) {
                        TipsUtils.show(this@ThirdBindPhoneActivity, "请重试")
                        countDownTimer.cancel()
                        sendCodeButton?.text = "获取验证码"
                        sendCodeButton?.isEnabled = true
                    }
                })
    }

    override fun getLayoutId(): Int = R.layout.cllg_activity_bind_phone

    override fun onDestroy() {
        countDownTimer.cancel()
        super.onDestroy()
    }

    /**
     * Reads the third-party result from the "model" extra and the bind type from "type", which
     * defaults to 11 when absent.
     */
    override fun initViews() {
        captchaHelper = CaptchaDialog(this)
        openAuthModel = intent.getParcelableExtra("model")
        bindType = intent.getIntExtra("type", 11)

        setupToolbar()

        sentToView = findViewById<View>(R.id.cllg_textView) as TextView
        sentToView?.text = getString(R.string.cllg_verification_code_sent_to, openAuthModel?.phone)
        sentToView?.visibility = View.INVISIBLE

        sendCodeButton = findViewById<View>(R.id.cllg_button) as TextView
        // A manual resend clears the dialog and requests a new code. It then disables the button,
        // restarts the 60-second countdown, hides sentToView and records the send time.
        sendCodeButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                captchaHelper?.reset()
                // 重新获取验证码
                requestCaptcha()

                sendCodeButton?.isEnabled = false
                countDownTimer.start(60 * 1000L)
                sentToView?.visibility = View.INVISIBLE
                LoginPrefs.writeLong(this@ThirdBindPhoneActivity, "login_pref_time_captcha_send", System.currentTimeMillis())
            }
        })

        // Resumes a wait if a code was sent within the last 60 seconds; a send 25 seconds ago
        // gives elapsedSeconds 25 and a 35000 ms countdown. With no stored time, the default 0
        // makes the elapsed value large, so this branch is skipped.
        val prevSentTime = LoginPrefs.readLong(this, "login_pref_time_captcha_send", 0L)
        val elapsedSeconds = ((System.currentTimeMillis() - prevSentTime) / 1000).toInt()
        if (elapsedSeconds < 60) {
            sendCodeButton?.isEnabled = false
            countDownTimer.start(((60 - elapsedSeconds) * 1000).toLong())
        }

        // A code is then requested each time the screen opens, and the countdown is started at 60
        // seconds. The new send time is stored for the next open.
        requestCaptcha()
        // 开始倒计时
        sendCodeButton?.isEnabled = false
        countDownTimer.start(60 * 1000L)
        sentToView?.visibility = View.VISIBLE
        LoginPrefs.writeLong(this@ThirdBindPhoneActivity, "login_pref_time_captcha_send", System.currentTimeMillis())
    }
}
