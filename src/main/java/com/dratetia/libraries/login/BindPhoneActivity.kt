/*
 * Binds the phone number passed in the intent by an SMS code. On start it asks the server to send
 * a code and runs a countdown on the resend button. The server may first require an image captcha:
 * the CaptchaDialog collects it, and its confirm callback repeats the same request with the
 * captcha, cookie code and token the dialog holds. The toolbar's submit item sends the typed code,
 * and the bind type read in initViews decides whether success then loads the login info or ends
 * the screen at once. The last send time is stored in LoginPrefs so a reopened screen can restore
 * the countdown.
 */
package com.dratetia.libraries.login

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
import com.dratetia.libraries.login.model.RawResponse
import com.dratetia.libraries.login.model.UserResponse
import com.dratetia.support.cldata.ApiFactory

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BindPhoneActivity : LoginBaseActivity() {
    /**
     * Shows the number the code was sent to; it is made visible after the first automatic send and
     * hidden again on a manual resend.
     */
    private var sentToView: TextView? = null
    private var sendCodeButton: TextView? = null
    /**
     * Holds the image-captcha input, cookie code and token across requests, so a retry from its
     * confirm callback reuses whatever the dialog last collected.
     */
    private var captchaHelper: CaptchaDialog? = null

    /**
     * Each tick disables the button and shows the whole seconds left by integer division, e.g.
     * 42500 ms left shows 42. onFinish restores the default label and lets the user request a new
     * code.
     */
    private val countDownTimer = object : CountDownTimer2(1000) {
        override fun onTick(millisUntilFinished: Long) {
            sendCodeButton?.isEnabled = false
            sendCodeButton?.text = getString(R.string.cllg_resend, millisUntilFinished / 1000)
        }

        override fun onFinish() {
            sendCodeButton?.isEnabled = true
            sendCodeButton?.text = "获取验证码"
        }
    }
    private var phone: String? = null

    /**
     * Read from the "type" extra with a default of 1. With 1, a successful bind goes on to
     * fetchUserInfo; with 2, the screen returns RESULT_OK at once and reports the bind through
     * CourierBridge.
     */
    private var bindType: Int = 0

    private fun setupToolbar() {
        toolbar?.let {
            it.setTitle("绑定手机")
            val menu = it.menu.add(0, 0, 0, "提交")
            MenuItemCompat.setShowAsAction(menu, MenuItem.SHOW_AS_ACTION_ALWAYS)
            menu.setOnMenuItemClickListener {
                bindPhone()
                // Returning false does not mark the menu click as consumed.
                false
            }
        }
    }

    /**
     * Sends the typed SMS code with the phone from the intent. The loading dialog stays up on the
     * type-1 path until fetchUserInfo's reply cancels it.
     */
    private fun bindPhone() {
        val drawCodeEditText = findViewById<EditText>(R.id.cllg_editText1)
        val drawCode = drawCodeEditText.text.toString()
        // An empty code never reaches the server.
        if (TextUtils.isEmpty(drawCode)) {
            TipsUtils.show(this, "请输入验证码")
            return
        }

        loadingDialog?.showLoading("正在绑定手机号...")

        val api = ApiFactory.create(CommunityLoginApi::class.java)
        api.bindPhone(phone, drawCode).enqueue(object : Callback<UserResponse?> {
            override fun onResponse(call: Call<UserResponse?>, response: Response<UserResponse?>) {
                if (response.isSuccessful) {
                    val data = response.body()
                    if (data != null) {
                        // Only code 1 counts as success; any other code shows the server's own
                        // message.
                        if (data.code == 1) {
                            // 绑定成功
                            TipsUtils.show(this@BindPhoneActivity, "绑定成功")
                            when (bindType) {
                                1 -> fetchUserInfo()
                                2 -> {
                                    if (!isFinishing) {
                                        val loadingDialog = loadingDialog
                                        if (loadingDialog != null && loadingDialog.isShowing) {
                                            loadingDialog.cancel()
                                        }
                                    }
                                    setResult(Activity.RESULT_OK)
                                    finish()
                                    // Notifies after finish(), passing the returned data together
                                    // with the bound phone.
                                    CourierBridge.notifyBindSuccess(data.data, phone)
                                }
                            }
                        } else {
                            TipsUtils.show(this@BindPhoneActivity, data.msg)
                        }
                    } else {
                        // A missing body or an HTTP error status is routed to onFailure with a
                        // null throwable, so every failure ends with the same dialog cleanup and
                        // network-error tip.
                        onFailure(call, null)
                    }
                } else {
                    onFailure(call, null)
                }
            }

            // The throwable is nullable so that onResponse can call this directly.
            override fun onFailure(call: Call<UserResponse?>, t: Throwable?) {
                // The dialog is only touched while the activity is not finishing.
                if (!isFinishing) {
                    val loadingDialog = loadingDialog
                    if (loadingDialog != null && loadingDialog.isShowing) {
                        loadingDialog.cancel()
                    }
                }
                TipsUtils.show(this@BindPhoneActivity, "网络错误")
            }
        })
    }

    /**
     * Loads the login info after a type-1 bind and hands it, with its raw JSON, to CourierBridge
     * as a completed login before returning RESULT_OK.
     */
    private fun fetchUserInfo() {
        ApiFactory.create(CommunityLoginApi::class.java)
                .getLoginInfo()
                .enqueue(object : Callback<RawResponse?> {
                    override fun onResponse(call: Call<RawResponse?>, response: Response<RawResponse?>) {
                        // Cancels the loading dialog left open by bindPhone before any outcome is
                        // handled.
                        if (!isFinishing) {
                            val loadingDialog = loadingDialog
                            if (loadingDialog != null && loadingDialog.isShowing) {
                                loadingDialog.cancel()
                            }
                        }
                        if (response.isSuccessful) {
                            val data = response.body()
                            if (data != null) {
                                if (data.code == 1) {
                                    CourierBridge.handleLoginSuccess(this@BindPhoneActivity, data.data,data.jsonData)
                                    setResult(Activity.RESULT_OK)
                                    finish()
                                } else {
                                    TipsUtils.show(this@BindPhoneActivity, data.msg)
                                }
                            } else {
                                TipsUtils.show(this@BindPhoneActivity, "网络错误")
                            }
                        } else {
                            TipsUtils.show(this@BindPhoneActivity, "网络错误")
                        }
                    }

                    override fun onFailure(call: Call<RawResponse?>, t: Throwable) {
                        if (!isFinishing) {
                            val loadingDialog = loadingDialog
                            if (loadingDialog != null && loadingDialog.isShowing) {
                                loadingDialog.cancel()
                            }
                        }
                        TipsUtils.show(this@BindPhoneActivity, "网络错误")
                    }
                })
    }

    /**
     * Requests an SMS code for the phone. On the first call the captcha fields come from a freshly
     * reset dialog; after a 15001 reply they carry the user's captcha input and the server's
     * ticket.
     */
    private fun sendCaptchaRequest() {

        val mobile = phone
        val captcha = captchaHelper?.inputCaptcha
        val cookieCode = captchaHelper?.cookieCode
        val token = captchaHelper?.token
        val api: LoginApi2 = ApiFactory.create(LoginApi2::class.java)
        api.getSmsCaptcha(mobile, captcha, cookieCode, token, 0)
                .enqueue(object : Callback<CaptchaResponse?> {
                    override fun onResponse(call: Call<CaptchaResponse?>, response: Response<CaptchaResponse?>) {
                        // Re-enabled on any reply; on the error paths onFailure then also resets
                        // the label and cancels the countdown.
                        sendCodeButton?.isEnabled = true
                        if (response.isSuccessful) {
                            val data = response.body()
                            if (data != null) {
                                if (data.code == 1) {
                                    captchaHelper?.dismiss()
                                    val content = data.data
                                    // A positive server interval replaces the running countdown,
                                    // e.g. an interval of 45 restarts it at 45000 ms. With no data
                                    // or a zero interval, the countdown already started is kept.
                                    if (content != null && content.get_captcha_interval > 0) {
                                        val interval = content.get_captcha_interval
                                        countDownTimer.cancel()
                                        countDownTimer.start(interval * 1000L)
                                    }
                                } else if (data.code == 15001) {
                                    captchaHelper?.setCaptchaUrl(data.data!!.captcha_url)
                                    captchaHelper?.token = data.data!!.api_ticket
                                    val msg = data.msg
                                    if (!TextUtils.isEmpty(msg)) {
                                        TipsUtils.show(this@BindPhoneActivity, msg)
                                    }

                                    captchaHelper?.show(object : CaptchaDialog.SubmitCallback {
                                        override fun onConfirm() {
                                            sendCaptchaRequest()
                                        }
                                    })
                                    captchaHelper?.loadCaptcha()
                                } else {
                                    TipsUtils.show(this@BindPhoneActivity, data.msg)
                                }
                            } else {
                                onFailure(call, null)
                            }
                        } else {
                            onFailure(call, null)
                        }
                    }

                    // Cancels the countdown and restores the button so the user can ask again
                    // right away.
                    override fun onFailure(call: Call<CaptchaResponse?>, t: Throwable?) {
                        TipsUtils.show(this@BindPhoneActivity, "请重试")
                        countDownTimer.cancel()
                        sendCodeButton?.text = "获取验证码"
                        sendCodeButton?.isEnabled = true
                    }
                })
    }

    /**
     * Layout inflated by the base class before initViews runs.
     */
    public override fun getLayoutId(): Int = R.layout.cllg_activity_bind_phone

    public override fun initViews() {
        captchaHelper = CaptchaDialog(this)
        // Both extras must be read before setupToolbar and sendCaptchaRequest, which use them.
        phone = intent.getStringExtra("phone")
        bindType = intent.getIntExtra("type", 1)

        setupToolbar()
        sentToView = findViewById(R.id.cllg_textView)
        sentToView?.let {
            it.text = getString(R.string.cllg_verification_code_sent_to, phone)
        }
        sentToView?.visibility = View.INVISIBLE
        sendCodeButton = findViewById(R.id.cllg_button)
        sendCodeButton?.let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Clears earlier captcha input so the resend starts without an image captcha.
                    captchaHelper?.reset()
                    sendCaptchaRequest()

                    // 开始倒计时
                    sendCodeButton?.isEnabled = false
                    countDownTimer.start(60 * 1000)
                    sentToView?.visibility = View.INVISIBLE

                    // Stores the send time read back by initViews on the next start.
                    LoginPrefs.writeLong(this@BindPhoneActivity, "login_pref_time_captcha_send", System.currentTimeMillis())
                }
            })
        }

        // With no stored time the default 0 yields a difference of the whole epoch time in
        // seconds, far above 60, so no countdown is restored.
        var timeCaptchaSend = LoginPrefs.readLong(this, "login_pref_time_captcha_send", 0)
        val diffSeconds = ((System.currentTimeMillis() - timeCaptchaSend) / 1000).toInt()

        // A send less than a minute ago restores the remainder, e.g. a send 20 s ago gives
        // diffSeconds 20 and a 40000 ms countdown.
        if (diffSeconds < 60) {
            sendCodeButton?.isEnabled = false
            val last = 60 - diffSeconds
            countDownTimer.start(last * 1000L)
        }
        // A code is requested every time the screen starts, followed by the full 60 s countdown.
        sendCaptchaRequest()
        // 开始倒计时
        sendCodeButton?.isEnabled = false
        countDownTimer.start(60 * 1000)
        sentToView?.visibility = View.VISIBLE

        LoginPrefs.writeLong(this, "login_pref_time_captcha_send", System.currentTimeMillis())

    }

    /**
     * Cancels the countdown so its ticks no longer update the button after destruction.
     */
    override fun onDestroy() {
        countDownTimer.cancel()
        super.onDestroy()
    }
}
