/*
 * Drives a phone-number and SMS-captcha login screen built on a three-page ViewFlipper: page 0
 * takes the phone number, page 1 asks for an image code when the server demands one, and page 2
 * takes the SMS code. Sending starts in validatePhoneAndSend or the refresh and voice links, all
 * of which call sendCode; its SendCodeCallback moves to page 2 and starts the resend countdown on
 * code 1, or to page 1 on code 15001. Completing the SMS input calls submitLogin, which saves the
 * tokens on code 1 or goes back through page 1 on 15001 and resubmits. typedImageCode, imageCode
 * and apiTicket are shared by both requests and are cleared before each fresh send. A masked
 * last-used phone is shown in the field while the full number sits in a view tag, which both
 * requests read instead of the field text.
 */
package com.dratetia.libraries.login

import account.AccountHelper
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper
import com.dratetia.libraries.clui.dialog.DialogFactory
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.libraries.clui.tips.dialog.TipsDialog
import com.dratetia.libraries.login.analytics.EventLogger
import com.dratetia.libraries.login.api.LoginApi2
import com.dratetia.libraries.login.auth.CaptchaDialog
import com.dratetia.libraries.login.auth.LoginHelper
import com.dratetia.libraries.login.auth.ViolationQueryChecker
import com.dratetia.libraries.login.courier.CourierBridge
import com.dratetia.libraries.login.helper.loader.UrlModelLoader
import com.dratetia.libraries.login.model.AuthResponse
import com.dratetia.libraries.login.model.CaptchaResponse
import com.dratetia.libraries.login.widget.VerificationCodeInput
import com.dratetia.support.cldata.ApiFactory
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.courier.ClfeedbackCourierClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.concurrent.TimeUnit
import kotlin.text.Regex

class PassiveLoginActivity : LoginBaseActivity() {

    /**
     * Flag whether countdown timer has started.
     */
    private var timerStarted = false

    /**
     * Pages are addressed by child index: 0 is phone entry, 1 is the image code, 2 is the SMS
     * code; the slide direction of each transition is picked by comparing the current index with
     * the target.
     */
    private var flipper: ViewFlipper? = null

    private var phoneInput: EditText? = null
    private var okButton: TextView? = null
    private var cancelButton: View? = null

    private var captchaImage: ImageView? = null
    private var imageCodeOkButton: TextView? = null
    private var imageCodeCancelButton: View? = null
    private var imageCodeInput: EditText? = null

    private var phoneText: TextView? = null
    private var refreshCaptchaText: TextView? = null
    private var voiceCaptchaText: TextView? = null
    private var countdownText: TextView? = null
    private var captchaInput: VerificationCodeInput? = null
    private var captchaProgress: View? = null
    private var captchaCancelButton: View? = null

    /**
     * Set from the captcha_url of a code-15001 response and fetched by loadCaptchaImage each time
     * the image-code page is shown.
     */
    private var captchaUrl: String? = null
    /**
     * The image code as typed on page 1; it is read when the OK button there is pressed.
     */
    private var typedImageCode: String? = null
    /**
     * Taken from the first Set-Cookie pair of the captcha image response; the server's value for
     * the image the user saw.
     */
    private var imageCode: String? = null
    /**
     * Taken from a code-15001 response; it is sent back with both getSmsCaptcha and
     * loginWithCaptcha.
     */
    private var apiTicket: String? = null

    /**
     * Kept so onDestroy can cancel it.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun getLayoutId() = R.layout.cllg_activity_passive_login

    override fun initViews() {
        // Used only as a suffix on a second analytics event, so each entry source is counted
        // separately.
        val comeFrom = intent.getStringExtra("come_from")
        // 在 Android 8.0 (API 26) 上不固定屏幕方向
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        EventLogger.trackEvent(this, "603_dialog", "弹框登录页")
        if (!TextUtils.isEmpty(comeFrom)) {
            EventLogger.trackEvent(this, "603_dialog", "弹框登录页-$comeFrom")
        }

        flipper = findViewById<ViewFlipper>(R.id.cllg_viewflipper)?.apply {
            setOnClickListener(this@PassiveLoginActivity)
        }

        phoneInput = findViewById(R.id.cllg_edittext_phone)
        // Masks characters 3 to 6: "13812345678" is shown as "138****5678" and the full number
        // goes into the tag. The masked text keeps the same length, so setSelection with the
        // original length puts the cursor at the end.
        val lastLoginAccount = AccountHelper.getLastPhone(this)
        if (!TextUtils.isEmpty(lastLoginAccount) && lastLoginAccount.length >= 7) {
            phoneInput?.setText(lastLoginAccount.replaceRange(3, 7, "****"))
            phoneInput?.setTag(R.id.cllg_view_tag_phone, lastLoginAccount)
            phoneInput?.setSelection(lastLoginAccount.length)
        }
        // On focus, the error suffix added below is removed and the text is trimmed. On focus
        // loss, the text is checked and the suffix is added when the text is non-empty and does
        // not match.
        phoneInput?.setOnFocusChangeListener { v, hasFocus ->
            val originPhoneNum = phoneInput?.text.toString()
            if (hasFocus) {
                if (originPhoneNum.contains("(手机号码有误)")) {
                    val s1 = originPhoneNum.replace("(手机号码有误)", "")
                    val phone = s1.toCharArray()
                    var startIndex = 0
                    var endIndex = phone.size-1
                    var leftEmpty = false
                    // Two-phase trim: first startIndex moves past leading chars at or below a
                    // space, then endIndex moves back past trailing ones. "13812345678  " (the two
                    // spaces left before the suffix) gives start 0 and end 10, so the result is
                    // "13812345678". Empty or all-blank text gives an empty result.
                    while (endIndex >= startIndex) {
                        val result = if (!leftEmpty) phone[startIndex] <= ' ' else phone[endIndex] <= ' '
                        if (!leftEmpty) {
                            if (!result) {
                                leftEmpty = true
                            } else {
                                startIndex++
                            }
                        } else {
                            if (!result) {
                                break
                            } else {
                                endIndex--
                            }
                        }
                    }
                    val newPhone = s1.subSequence(startIndex, endIndex+1).toString()
                    phoneInput?.setText(newPhone)
                    phoneInput?.setSelection(newPhone.length)

                }
                phoneInput?.setBackgroundResource(R.drawable.cllg_shape_round_gray)
            } else {
                // Eleven characters: a leading 1, two digits, four digits or asterisks, and four
                // digits. The asterisk class lets the masked "138****5678" pass.
                if (Regex("1\\d{2}[0-9*]{4}\\d{4}").matches(originPhoneNum)) {
                    phoneInput?.setBackgroundResource(R.drawable.cllg_shape_round_gray)
                } else if (!(TextUtils.isEmpty(originPhoneNum))) {
                    phoneInput?.setBackgroundResource(R.drawable.cllg_shape_round_gray_with_red_stroke)
                    // The typed text is HTML-encoded before it is embedded, so characters such as
                    // "<" are not read as markup by Html.fromHtml.
                    val newPhoneNum = Html.fromHtml("${TextUtils.htmlEncode(originPhoneNum)}  <font color='#ff6966' size='1px'>(手机号码有误)</font>")
                    phoneInput?.setText(newPhoneNum)
                } else {
                    phoneInput?.setBackgroundResource(R.drawable.cllg_shape_round_gray)
                }
            }
        }
        // Lets a delete keypress clear a masked number as a whole; see PhoneKeyListener.
        phoneInput?.let { it.setOnKeyListener(PhoneKeyListener(it)) }
        if (ViolationQueryChecker.isViolationQuery(this)) {
            EventLogger.trackEvent(this, "data_need", "phone_login")
        }

        okButton = findViewById(R.id.cllg_textview_ok) as TextView
        okButton?.setOnClickListener(this)
        // Gaining focus, for example through keyboard navigation, also starts a send, in the same
        // way as a click.
        okButton?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                validatePhoneAndSend()
            }
        }

        cancelButton = findViewById(R.id.cllg_textview_cancel)
        cancelButton?.setOnClickListener(this)

        captchaImage = findViewById(R.id.cllg_imageview_image_code)
        imageCodeInput = findViewById(R.id.cllg_edittext_image_code)
        imageCodeOkButton = findViewById(R.id.cllg_textview_image_code_ok) as TextView
        imageCodeCancelButton = findViewById(R.id.cllg_textview_image_code_cancel)
        imageCodeCancelButton?.setOnClickListener(this)

        phoneText = findViewById(R.id.cllg_textview_phone)
        refreshCaptchaText = findViewById<TextView>(R.id.cllg_textview_refresh_captcha)?.apply {
            setOnClickListener(this@PassiveLoginActivity)
        }
        voiceCaptchaText = findViewById<TextView>(R.id.cllg_textview_voice_captcha)?.apply {
            setOnClickListener(this@PassiveLoginActivity)
        }
        countdownText = findViewById(R.id.cllg_textview_countdown)
        captchaInput = findViewById<VerificationCodeInput>(R.id.cllg_edittext_captcha)
        captchaProgress = findViewById(R.id.cllg_captcha_progress)

        captchaCancelButton = findViewById(R.id.cllg_textview_captcha_cancel)
        captchaCancelButton?.setOnClickListener(this)
        // Clears the image-code state so the login request does not reuse values from the send
        // step. It swaps the input for the progress view, which hideLoading in submitLogin
        // reverses on any non-success result.
        captchaInput?.setOnCompleteListener { inputStr ->
            typedImageCode = null
            imageCode = null
            apiTicket = null
            captchaInput?.visibility = View.GONE
            captchaProgress?.visibility = View.VISIBLE

            submitLogin()
        }
        if (ViolationQueryChecker.isViolationQuery(this)) {
            EventLogger.trackEvent(this, "data_page", "login")
        }

        applyMainColor()
    }

    private fun applyMainColor() {
        // The colour may be given with or without a leading "#".
        val mainColor = intent?.extras?.getString("mainColor")
        if (mainColor != null) {
            var color = 1
            try {
                color = Color.parseColor(if (!mainColor.startsWith("#")) "#$mainColor" else mainColor)
            } catch (e: Throwable) {
            }
            // 解析失败时保留正数默认值，不会被使用
            color.takeIf { it <= 0 }?.let {
                val drawable = GradientDrawable()
                drawable.cornerRadius = DensityUtils.dp2pxFloat(5.0f)
                drawable.setStroke(DensityUtils.dp2px(1.0f), it)
                drawable.gradientType = GradientDrawable.LINEAR_GRADIENT
                refreshCaptchaText?.background = drawable
                refreshCaptchaText?.setTextColor(it)
                okButton?.setTextColor(it)
                imageCodeOkButton?.setTextColor(it)
            }
        }
    }

    /**
     * Saved tokens are written before this call in submitLogin; the rest of the login is left to
     * LoginHelper.
     */
    private fun finishLogin() {
        LoginHelper.loginWithSavedInfo(this)
    }

    /**
     * The three cancel buttons share one path: the courier bridge is told the login was cancelled,
     * then the screen closes. The refresh and voice links clear the image-code state so a new send
     * starts without an old ticket.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.cllg_textview_ok -> validatePhoneAndSend()
            R.id.cllg_textview_captcha_cancel,
            R.id.cllg_textview_image_code_cancel,
            R.id.cllg_textview_cancel -> {
                CourierBridge.handleLoginCancel()
                finish()
            }
            R.id.cllg_textview_refresh_captcha -> {
                typedImageCode = null
                imageCode = null
                apiTicket = null
                sendCode(false)
            }
            R.id.cllg_textview_voice_captcha -> {
                typedImageCode = null
                imageCode = null
                apiTicket = null
                sendCode(true)
            }
        }
    }

    private fun validatePhoneAndSend() {
        val phoneNumber = phoneInput?.text.toString()
        // Same pattern as the focus check, so a masked number passes here and sendCode swaps in
        // the real number from the tag.
        if (phoneNumber.matches("1\\d{2}[0-9*]{4}\\d{4}".toRegex())) {
            typedImageCode = null
            imageCode = null
            apiTicket = null
            sendCode(false)
        } else {
            TipsUtils.show(applicationContext, "请输入正确的手机号码")
        }
    }

    /**
     * Shows page 1, sliding left when coming from page 0 and right when coming from page 2. The
     * input is cleared only when the page was not already showing. The OK listener is rebound on
     * every call so it runs the latest callback: a resend from the send path or a resubmit from
     * the login path.
     */
    private fun showImageCodeDialog(callback: CaptchaDialog.SubmitCallback) {
        if (flipper?.displayedChild != 1) {
            imageCodeInput?.setText("")
            if (flipper?.displayedChild ?: 0 < 1) {
                flipper?.outAnimation = AnimationUtils.loadAnimation(this@PassiveLoginActivity, R.anim.cllg_activity_slide_out_left)
                flipper?.inAnimation = AnimationUtils.loadAnimation(this@PassiveLoginActivity, R.anim.cllg_activity_slide_in_right)
            } else {
                flipper?.outAnimation = AnimationUtils.loadAnimation(this@PassiveLoginActivity, R.anim.cllg_activity_slide_out_right)
                flipper?.inAnimation = AnimationUtils.loadAnimation(this@PassiveLoginActivity, R.anim.cllg_activity_slide_in_left)
            }
            flipper?.displayedChild = 1
        }
        imageCodeOkButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                typedImageCode = imageCodeInput?.text.toString()
                if (TextUtils.isEmpty(typedImageCode)) {
                    TipsUtils.show(applicationContext, "请输入输入图形码")
                } else {
                    callback.onConfirm()
                }
            }
        })
        flipper?.displayedChild = 1
        // A new image is fetched on every call, because each 15001 response may bring a new
        // captcha URL.
        loadCaptchaImage()
    }

    private fun sendCode(isVoice: Boolean) {
        // When the field shows the mask, the full number comes from the tag; if the tag is
        // missing, an empty string is sent.
        var phone = phoneInput?.text?.toString() ?: ""
        if (phone.contains("****")) {
            phone = phoneInput?.getTag(R.id.cllg_view_tag_phone) as? String ?: ""
        }
        val api = ApiFactory.create(LoginApi2::class.java)

        // 不论是普通验证码还是语音验证码，都调这个方法
        api.getSmsCaptcha(phone,
                typedImageCode,
                imageCode,
                apiTicket,
                if (isVoice) 1 else 0)
                .enqueue(SendCodeCallback(this, isVoice))
    }

    /**
     * Two callbacks share one loader: the response callback takes the image code from the cookie
     * header, and the load callback puts the bitmap into captchaImage.
     */
    private fun loadCaptchaImage() {
        val oktoLoader = UrlModelLoader()
        oktoLoader.setLoaderBack(object : UrlModelLoader.ResponseCallback {
            override fun onResponse(response: okhttp3.Response) {
                if (isAlive) {
                    return
                }
                var code: String? = null
                try {
                    val cookie = response.header("Set-Cookie")
                    // For a header such as "ImageCode=abc; Path=/", the first part is
                    // "ImageCode=abc", which becomes "abc". Parse errors are ignored, and only a
                    // non-empty result replaces imageCode.
                    val parts = cookie?.split(";".toRegex())?.dropLastWhile({ it.isEmpty() })?.toTypedArray()
                    if (parts != null) {
                        code = parts[0].replace("ImageCode=", "")
                    }
                } catch (e: Throwable) {
                }

                if (!TextUtils.isEmpty(code)) {
                    imageCode = code
                }
            }
        })
        oktoLoader.load(captchaUrl) { resource ->
            if (resource != null) {
                if (captchaImage != null) {
                    if (!isAlive) {
                        captchaImage?.setImageBitmap(resource)
                    }
                }
            }
        }
    }

    /**
     * Sends the SMS code with the same phone lookup as sendCode, plus the city code and the
     * current image-code state, which is non-null only after a 15001 round trip.
     */
    private fun submitLogin() {
        val code = captchaInput?.getCaptchaCode()
        var phone = phoneInput?.text?.toString() ?: ""
        if (phone.contains("****")) {
            phone = phoneInput?.getTag(R.id.cllg_view_tag_phone) as? String ?: ""
        }
        ApiFactory.create(LoginApi2::class.java)
                .loginWithCaptcha(phone, code, CourierBridge.getCityCode2(), typedImageCode, imageCode, apiTicket)
                .enqueue(object : Callback<AuthResponse> {
                    override fun onResponse(call: Call<AuthResponse>, response: Response<AuthResponse>) {
                        try {
                            val result = response.body()
                            if (result != null) {
                                // Code 1 stores the access token, refresh token and expiry, then
                                // the new-user flag, before finishLogin hands off to LoginHelper.
                                if (result.getCode() == 1) {
                                    AccountHelper.saveLoginInfo(this@PassiveLoginActivity, result.getData().getAc_token(), result.getData().getRf_token(), result.getData().getExpire())
                                    AccountHelper.setNewUser(this@PassiveLoginActivity, result.getData().isNew_user())
                                    AccountHelper.notifyNewUser(this@PassiveLoginActivity, result.getData().isNew_user())
                                    finishLogin()
                                } else if (result.getCode() == 4180) {
                                    DialogFactory.createBuilder(this@PassiveLoginActivity)
                                            .setTitle("提示")
                                            .setMessage("你的账号被系统封禁，如果有疑问可以通过邮箱申诉(service@support.example)")
                                            .setNegativeButton("取消", null)
                                            .setPositiveButton("去申诉", { _, _ ->
                                                val courierManager = CourierManager.getInstance()
                                                val client  = courierManager.getModule(ClfeedbackCourierClient::class.java)
                                                client?.enterFillFeedbackActivity(this@PassiveLoginActivity, null, null, null)
                                            })
                                            .create().show()
                                } else if (result.getCode() == 15001) {
                                    hideLoading()
                                    captchaUrl = result.getData().getCaptcha_url()
                                    apiTicket = result.getData().getApi_ticket()
                                    val msg = result.getMsg()
                                    if (!(TextUtils.isEmpty(msg))) {
                                        TipsUtils.show(applicationContext, msg)
                                    }
                                    showImageCodeDialog(object : CaptchaDialog.SubmitCallback {
                                        override fun onConfirm() {
                                            submitLogin()
                                        }
                                    })
                                } else {
                                    hideLoading()
                                    val msg = result.getMsg()
                                    if (!(TextUtils.isEmpty(msg))) {
                                        TipsUtils.show(applicationContext, msg)
                                    }
                                }
                            } else {
                                // A null body is handled as a failure, so the input is restored
                                // and the generic error tip is shown.
                                onFailure(call, Throwable())
                            }
                        } catch (e: Throwable) {
                            onFailure(call, e)
                        }

                    }

                    override fun onFailure(call: Call<AuthResponse>, t: Throwable) {
                        hideLoading()
                        TipsUtils.show(applicationContext, "请求出错，请重试")
                    }

                    // Clears the entered digits and brings the input back in place of the progress
                    // view, so the user can type a new code.
                    private fun hideLoading() {
                        captchaInput?.clear()
                        captchaInput?.visibility = View.VISIBLE
                        captchaProgress?.visibility = View.GONE
                    }
                })

    }

    /**
     * The timerStarted guard stops repeated sends from stacking timers while a countdown is
     * running.
     */
    private fun startCountdown() {
        if (timerStarted) {
            return
        }

        // The length comes from the shared companion value countdownSeconds, which a server
        // interval may have changed; ticks are one second apart.
        countDownTimer = object : CountDownTimer(TimeUnit.SECONDS.toMillis(countdownSeconds.toLong()),
                TimeUnit.SECONDS.toMillis(1)) {
            override fun onTick(millisUntilFinished: Long) {
                if (isAlive) {
                    return
                }

                // Truncates to whole seconds: 59400 ms remaining shows as 59.
                val displayTime = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                refreshCaptchaText?.visibility = View.GONE
                countdownText?.visibility = View.VISIBLE
                countdownText?.text = getString(R.string.cllg_second_count_down,
                        displayTime.toString())
            }

            override fun onFinish() {
                if (isAlive) {
                    return
                }

                // Resetting the flag lets the next successful send start a new countdown, and
                // showing the refresh link again allows a manual resend.
                timerStarted = false
                refreshCaptchaText?.visibility = View.VISIBLE
                countdownText?.visibility = View.GONE
            }
        }

        // Show the countdown text.
        refreshCaptchaText?.visibility = View.GONE
        countdownText?.visibility = View.VISIBLE
        // The full duration is shown at once, so the text is correct before the first tick.
        countdownText?.text = getString(R.string.cllg_second_count_down, countdownSeconds.toString())

        countDownTimer?.start()
        timerStarted = true
    }

    override fun onDestroy() {
        super.onDestroy()
        CourierBridge.handleLoginDestroy()
        // Cancelling stops tick and finish callbacks from touching views after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer?.cancel()
        }
    }

    /**
     * Going back is reported to the courier bridge as a cancel, the same as the cancel buttons.
     */
    override fun onBackPressed() {
        CourierBridge.handleLoginCancel()
        super.onBackPressed()
    }

    private inner class PhoneKeyListener(private val editText: EditText) : View.OnKeyListener {

        /**
         * While the field shows a masked number, delete clears both the text and the stored full
         * number, so a half-masked number can never be edited. Returning false lets the key still
         * be processed normally.
         */
        override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
            if (keyCode == KeyEvent.KEYCODE_DEL) { // 按下删除键时，若显示的是打码的手机号则整体清空
                editText.text?.run {
                    if ("\\*\\*\\*\\*".toRegex().containsMatchIn(this)) {
                        editText.setText(null)
                        editText.setTag(R.id.cllg_view_tag_phone, null)
                    }
                }
            }
            return false
        }
    }

    /**
     * Shows the voice captcha option.
     */
    private class ShowResendRunnable(private val owner: SendCodeCallback) : Runnable {

        /**
         * Posted 20 seconds after a successful send, it reveals the voice-captcha link.
         */
        override fun run() {

            owner.outer.voiceCaptchaText?.visibility = View.VISIBLE
        }
    }

    /**
     * Holds isVoice so that a resend after the image-code step, through CaptchaVerifiedListener,
     * repeats the same kind of send. An unsuccessful HTTP status or a null body goes to onFailure,
     * which does nothing; exceptions are swallowed.
     */
    private class SendCodeCallback(val outer: PassiveLoginActivity, val isVoice: Boolean): Callback<CaptchaResponse> {

        override fun onResponse(call: Call<CaptchaResponse>, response: Response<CaptchaResponse>) {
            try {
                if (!response.isSuccessful) {
                    onFailure(call, null)
                    return
                }
                val result = response.body() ?: run {
                    onFailure(call, null)
                    return
                }
                when (result.getCode()) {
                    1 -> {
                        // 发送成功
                        if (isVoice) {
                            TipsUtils.show(outer.applicationContext, "发送成功,请注意接听来电")
                        }
                        // Formats the displayed text as 3-4-rest: "13812345678" gives
                        // "138-1234-5678", and a masked "138****5678" gives "138-****-5678".
                        val phone = outer.phoneInput?.text.toString()
                        val phoneToShow = StringBuilder().append("已发送至")
                                .append(phone.substring(0, 3))
                                .append("-")
                                .append(phone.substring(3, 7))
                                .append("-")
                                .append(phone.substring(7))
                                .toString()
                        outer.phoneText?.text = phoneToShow
                        // Moves to page 2 with the slide direction chosen from the current page,
                        // clearing any old digits; on a resend while page 2 is already showing,
                        // the entered code is kept.
                        val displayedChild = outer.flipper?.displayedChild ?: 0
                        if (displayedChild != 2) {
                            outer.captchaInput?.clear()
                            if (displayedChild < 2) {
                                outer.flipper?.outAnimation = AnimationUtils.loadAnimation(outer, R.anim.cllg_activity_slide_out_left)
                                outer.flipper?.inAnimation = AnimationUtils.loadAnimation(outer, R.anim.cllg_activity_slide_in_right)
                            } else {
                                outer.flipper?.outAnimation = AnimationUtils.loadAnimation(outer, R.anim.cllg_activity_slide_out_right)
                                outer.flipper?.inAnimation = AnimationUtils.loadAnimation(outer, R.anim.cllg_activity_slide_in_left)
                            }
                            outer.flipper?.displayedChild = 2
                        }
                        // Voice sends do not start the countdown. A positive server interval
                        // replaces countdownSeconds, and because the field is in the companion
                        // object the new value also holds for later instances.
                        if (!isVoice) {
                            if (result.getData() != null && result.getData().getGet_captcha_interval() > 0) {
                                countdownSeconds = result.getData().getGet_captcha_interval()
                            }
                            outer.startCountdown()
                        }
                        // When the voice link is already visible, no new reveal is posted, so
                        // repeated sends do not queue extra runnables.
                        if (outer.voiceCaptchaText != null && outer.voiceCaptchaText!!.visibility == View.VISIBLE) {
                            return
                        }
                        outer.handler.postDelayed(ShowResendRunnable(this), (20 * 1000).toLong())
                    }
                    15001 -> {
                        // 需要图形验证码
                        outer.captchaUrl = result.getData().getCaptcha_url()
                        outer.apiTicket = result.getData().getApi_ticket()
                        val msg = result.getMsg()
                        if (!(TextUtils.isEmpty(msg))) {
                            TipsUtils.show(outer.applicationContext, msg)
                        }
                        // After the user confirms, CaptchaVerifiedListener resends with the typed
                        // image code, the cookie code and the ticket stored above.
                        outer.showImageCodeDialog(CaptchaVerifiedListener(this))
                    }
                    // Code 18005 shows its message and closes the screen when the message dialog
                    // is dismissed; with an empty message nothing happens.
                    18005 -> {
                        val msg = result.getMsg()
                        if (!TextUtils.isEmpty(msg)) {
                            outer.loadingDialog?.showFailureAndDismiss(msg, true)
                            outer.loadingDialog?.setDismissCallback(FinishOnDismissListener(this))
                        }
                    }
                    else -> {
                        val msg = result.getMsg()
                        if (!(TextUtils.isEmpty(msg))) {
                            outer.loadingDialog?.showFailure(msg)
                        }
                    }
                }
            } catch (e: Exception) {
            }

        }

        override fun onFailure(call: Call<CaptchaResponse>, t: Throwable?) {
        }
    }

    private class CaptchaVerifiedListener(private val owner: SendCodeCallback) : CaptchaDialog.SubmitCallback {

        /**
         * Repeats the send with the same voice flag; at this point typedImageCode has been set by
         * the OK listener bound in showImageCodeDialog.
         */
        override fun onConfirm() {
            owner.outer.sendCode(owner.isVoice)
            owner.outer.imageCodeOkButton?.tag = null
        }
    }

    private class FinishOnDismissListener(private val owner: SendCodeCallback) : TipsDialog.DismissCallback {

        /**
         * Closes the login screen once the code-18005 failure message is dismissed.
         */
        override fun onDismissed() {
            owner.outer.finish()
        }
    }

    companion object {

        /**
         * Countdown time in seconds.
         */
        private var countdownSeconds = 60

        /**
         * Passes the caller's extras (such as come_from or mainColor) to the activity. A context
         * that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start one.
         */
        fun start(context: Context, bundle: Bundle?) {
            val intent = Intent(context, PassiveLoginActivity::class.java)
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
