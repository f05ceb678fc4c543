/*
 * Drives the reset-password screen: it requests an SMS code for the phone number passed in the
 * intent, counts down before a resend, validates the code and new password, and submits the reset.
 * A server reply with code 1 means success, 15001 opens the captcha dialog, and any other code
 * shows the server message. Both the SMS request and the reset reuse the inputCaptcha, cookieCode
 * and token held by captchaHelper, so a confirmed captcha is sent with the retried request. A
 * successful reset saves the returned tokens, then fetches login info before it reports success
 * and finishes.
 */
package com.dratetia.libraries.login

import account.AccountHelper
import android.text.TextUtils
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.MenuItemCompat
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.libraries.clui.toolbar.ClToolbar
import com.dratetia.libraries.login.analytics.EventLogger
import com.dratetia.libraries.login.api.CommunityLoginApi
import com.dratetia.libraries.login.api.LoginApi2
import com.dratetia.libraries.login.auth.CaptchaDialog
import com.dratetia.libraries.login.auth.CountDownTimer2
import com.dratetia.libraries.login.courier.CourierBridge
import com.dratetia.libraries.login.event.LoginEvent
import com.dratetia.libraries.login.model.CaptchaResponse
import com.dratetia.libraries.login.model.LoginResponse
import com.dratetia.libraries.login.model.RawResponse
import com.dratetia.support.cldata.ApiFactory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import org.greenrobot.eventbus.EventBus

/**
 * Relies on LoginBaseActivity to call getLayoutId and initViews, and to supply toolbar,
 * loadingDialog and isAlive.
 */
class ResetPasswordActivity : LoginBaseActivity() {
    private var phoneView: TextView? = null
    private var codeInput: EditText? = null
    private var passwordInput: EditText? = null
    private var sendCodeButton: TextView? = null
    /**
     * Set only from the intent, and null when the extra is missing, in which case sendSmsCode does
     * nothing.
     */
    private var phone: String? = null
    private var submitItem: MenuItem? = null
    private var captchaHelper: CaptchaDialog? = null

    /**
     * True only when the intent extra "from" equals "update". It switches the success toast and
     * skips the analytics event and the LoginEvent post.
     */
    private var isUpdate = false

    /**
     * The total duration is not fixed here: startCountdown passes resendInterval seconds converted
     * to milliseconds on each start.
     */
    private val resendTimer: CountDownTimer2 = object : CountDownTimer2(1000) {
        override fun onTick(millisUntilFinished: Long) {
            sendCodeButton?.let { it.isEnabled = false }
            // Shows whole seconds left, so 59500 ms remaining displays as 59.
            sendCodeButton?.text = getString(R.string.cllg_resend, millisUntilFinished / 1000)
        }

        override fun onFinish() {
            sendCodeButton?.isEnabled = true
            // Restores the button's default label once the wait ends, so a new code can be
            // requested.
            sendCodeButton?.text = "免费获取验证码"
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.cllg_activity_reset_password
    }


    override fun initViews() {
        captchaHelper = CaptchaDialog(this)
        setupToolbar()
        // Read before any request goes out, because both the success toast and the event logic
        // depend on it.
        isUpdate = "update" == intent.getStringExtra("from")
        phoneView = findViewById<TextView>(R.id.cllg_phone_et)
        codeInput = findViewById<EditText>(R.id.cllg_code_et)
        passwordInput = findViewById<EditText>(R.id.cllg_passwd_et)
        sendCodeButton = findViewById<TextView>(R.id.cllg_send_code_btn)
        sendCodeButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Resetting before a user-started request keeps values from an earlier captcha
                // round from being reused; the captcha confirm path re-sends without a reset, so
                // the entered values go out.
                captchaHelper?.reset()
                sendSmsCode()
            }
        })

        phone = intent.getStringExtra("phone_number")
        phoneView?.text = phone

        // Requests a code as soon as the screen opens, with no tap needed.
        sendSmsCode()
    }

    private fun setupToolbar() {
        val toolbar: ClToolbar? = toolbar
        toolbar?.setTitle("重置密码")
        val menu = toolbar?.menu
        // The only submit control: a toolbar item that is always shown as an action.
        submitItem = menu?.add(0, 0, 0, "提交")
        submitItem?.let {
            MenuItemCompat.setShowAsAction(it, MenuItemCompat.SHOW_AS_ACTION_ALWAYS)
            it.setOnMenuItemClickListener(object : MenuItem.OnMenuItemClickListener {
                override fun onMenuItemClick(item: MenuItem): Boolean {
                    captchaHelper?.reset()
                    submitReset()
                    return true
                }
            })
        }
    }

    private fun sendSmsCode() {
        if (phone == null) {
            return
        }
        // The trailing 0 is passed through as given.
        ApiFactory.create(LoginApi2::class.java).getSmsCaptcha(
            phone,
            captchaHelper?.inputCaptcha,
            captchaHelper?.cookieCode,
            captchaHelper?.token, 0
        ).enqueue(object : Callback<CaptchaResponse?> {
            override fun onResponse(
                call: Call<CaptchaResponse?>,
                response: Response<CaptchaResponse?>
            ) {
                if (isAlive) {
                    return
                }
                if (response.isSuccessful()) {
                    val captcha = response.body()
                    if (captcha != null) {
                        if (captcha.code == 1) {
                            captchaHelper?.dismiss()
                            val data = captcha.data
                            if (data != null) {
                                // 获取重发间隔
                                if (data.get_captcha_interval > 0) {
                                    // A positive interval from the server replaces the shared
                                    // default for this and later countdowns; zero or a negative
                                    // value keeps the previous one.
                                    resendInterval = data.get_captcha_interval
                                }
                            }
                            // For example, an interval of 90 starts the timer with 90000 ms and
                            // disables the button until onFinish.
                            startCountdown()
                        } else if (captcha.code == 15001) {
                            // 需要显示验证码弹窗
                            captchaHelper?.setCaptchaUrl(captcha.data.captcha_url)
                            // The ticket is stored on the helper, so the retry triggered by
                            // onConfirm sends it along with the user's captcha input.
                            captchaHelper?.token = captcha.data.api_ticket

                            val msg: String? = captcha.msg
                            if (!TextUtils.isEmpty(msg)) {
                                TipsUtils.show(this@ResetPasswordActivity, msg)
                            }

                            captchaHelper?.show(object : CaptchaDialog.SubmitCallback {
                                override fun onConfirm() {
                                    sendSmsCode()
                                }
                            })
                            captchaHelper?.loadCaptcha()
                        } else {
                            showToast(captcha.msg)
                        }
                    }
                }
            }

            // Network failures while sending the code are shown as a toast, and the button stays as
            // it was.
            override fun onFailure(call: Call<CaptchaResponse?>, t: Throwable) {
                if (!isAlive) {
                    showToast("网络出现异常")
                }
            }
        })
    }

    /**
     * Cancelling first means a second successful request restarts the countdown instead of running
     * two timers at once.
     */
    private fun startCountdown() {
        resendTimer.cancel()
        resendTimer.start((resendInterval * 1000).toLong())
        sendCodeButton?.isEnabled = false
    }

    /**
     * Stopping the timer here keeps ticks from updating the button after the activity is gone.
     */
    override fun onDestroy() {
        resendTimer.cancel()
        super.onDestroy()
    }

    private fun showToast(message: String) {
        val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 50)
        toast.show()
    }

    /**
     * Accepts exactly six digits, so "123456" passes while "12345" and "12a456" fail; null fails.
     */
    private fun isValidCode(code: String?): Boolean {
        return code?.matches("[0-9]{6}".toRegex()) ?: false
    }

    /**
     * Accepts 6 to 20 ASCII letters or digits, so "abc12345" passes while "abc" or any string with
     * a symbol fails.
     */
    private fun isValidPassword(passwd: String?): Boolean {
        return passwd?.matches("[A-Za-z0-9]{6,20}".toRegex()) ?: false
    }


    private fun submitReset() {
        // If the view were null, this would yield the text "null", which fails both format checks.
        val smsCode = codeInput?.text.toString()
        if (!isValidCode(smsCode)) {
            showToast("输入验证码格式不对")
            return
        }

        val newPassword = passwordInput?.text.toString()
        if (!isValidPassword(newPassword)) {
            showToast("输入密码格式不对")
            return
        }

        // The loading dialog stays up until a success, a captcha prompt or a failure replaces or
        // cancels it.
        loadingDialog?.showLoading("正在重置密码...")

        ApiFactory.create(LoginApi2::class.java).resetPassword(
            phone, smsCode, newPassword,
            captchaHelper?.inputCaptcha,
            captchaHelper?.cookieCode,
            captchaHelper?.token
        ).enqueue(object : Callback<LoginResponse?> {
            override fun onResponse(
                call: Call<LoginResponse?>, response: Response<LoginResponse?>
            ) {
                if (response.isSuccessful) {
                    val result = response.body()
                    if (result == null) {
                        // A successful HTTP reply with no body is treated the same as a network
                        // error.
                        onFailure(call, null)
                        return
                    }
                    // Tokens are saved before the login-info request, which runs only after this
                    // reset reply.
                    if (result.code == 1) {
                        // 保存登录信息
                        AccountHelper.saveLoginInfo(this@ResetPasswordActivity, result.data.ac_token,
                            result.data.rf_token, result.data.expire
                        )

                        // 执行登录逻辑
                        loginWithResponse(result)
                    } else if (result.code == 15001) {
                        // Closes the loading dialog so the captcha dialog can take input;
                        // onConfirm then calls submitReset again, which re-reads the fields and
                        // re-validates them.
                        loadingDialog?.cancel()

                        // 需要显示验证码弹窗
                        captchaHelper?.setCaptchaUrl(result.data.captcha_url)
                        captchaHelper?.token = result.data.api_ticket

                        val msg: String? = result.msg
                        if (!TextUtils.isEmpty(msg)) {
                            TipsUtils.show(this@ResetPasswordActivity, msg)
                        }

                        captchaHelper?.show(object : CaptchaDialog.SubmitCallback {
                            override fun onConfirm() {
                                submitReset()
                            }
                        })
                        // If captchaHelper is null, the chain yields null, and the elvis branch
                        // shows the generic failure message.
                        captchaHelper?.loadCaptcha() ?: onFailure(call, null)
                    } else {
                        // Without a loading dialog, the generic failure message is used in place
                        // of the server's message.
                        loadingDialog?.showFailure(result.msg) ?: onFailure(call, null)
                    }
                } else {
                    onFailure(call, null)
                }
            }

            override fun onFailure(call: Call<LoginResponse?>, t: Throwable?) {
                loadingDialog?.showFailure("网络出现异常")

            }
        })
    }


    /**
     * Runs only after a successful reset. Its result carries the tokens, which are saved again
     * here once user info has been confirmed.
     */
    private fun loginWithResponse(result: LoginResponse) {
        ApiFactory.create(CommunityLoginApi::class.java).getLoginInfo()
            .enqueue(object : Callback<RawResponse?> {
                override fun onResponse(
                    call: Call<RawResponse?>,
                    response: Response<RawResponse?>
                ) {
                    if (response.isSuccessful()) {
                        val userInfo = response.body()
                        if (userInfo == null) {
                            // An empty body takes the same failure path as a network error.
                            onFailure(call, Exception())
                            return
                        }
                        if (userInfo.code == 1) {
                            loadingDialog?.cancel()
                            showToast(
                                (if (isUpdate) "密码修改成功" else "登录成功")
                            )

                            // Forwards the raw user info before the tokens are saved again and the
                            // screen closes.
                            CourierBridge.notifyResetPwdSuccess(userInfo.jsonData)
                            AccountHelper.saveLoginInfo(baseContext,
                                result.data.ac_token,
                                result.data.rf_token,
                                result.data.expire
                            )

                            // 登录成功事件通知
                            if (!isUpdate) {
                                // Logged only for the forgot-password login flow, not when
                                // isUpdate is true.
                                EventLogger.trackEvent(
                                    this@ResetPasswordActivity,
                                    "602_logreg",
                                    "忘记密码登录成功"
                                )
                                EventBus.getDefault().post(LoginEvent(1))
                            }

                            // RESULT_OK tells the caller that the reset and login completed; the
                            // activity closes only on this path.
                            setResult(RESULT_OK)
                            finish()
                        } else {
                            // Any code other than 1 keeps the screen open and shows the server
                            // message.
                            loadingDialog?.showFailure(userInfo.msg) ?: onFailure(call, Exception())
                        }
                    } else {
                        onFailure(call, Exception())
                    }
                }

                override fun onFailure(call: Call<RawResponse?>, t: Throwable?) {
                    loadingDialog?.showFailure("网络异常，请稍后重试！")
                }
            })
    }

    companion object {

        /**
         * Kept in the companion, so every instance shares it and it outlives the activity; 60
         * seconds is used until a server reply changes it.
         */
        private var resendInterval = 60

    }
}
