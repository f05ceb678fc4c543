/*
 * Runs a phone-number login screen with two modes, a text-message code and a password, held in a
 * ViewFlipper and swapped by a toolbar menu item. initViews picks the starting mode from a config
 * value, builds the toolbar and views, and prefills a masked last-used phone whose full digits are
 * kept in a view tag; each login and SMS request reads that tag whenever the field still shows the
 * mask. Pressing login validates input, then sends a Retrofit call whose response code leads to
 * success, a ban dialog, an image-captcha retry through CaptchaDialog, or a failure tip.
 * Requesting a code starts a countdown and, 20 seconds later, reveals a voice-code option; a
 * LoginEvent with code 1 closes the screen.
 */
package com.dratetia.libraries.login

import android.animation.AnimatorSet
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Camera
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.Html
import android.text.InputType
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.Transformation
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewFlipper

import androidx.core.content.ContextCompat

import com.dratetia.clshare.auth.ShareManager
import com.dratetia.libraries.clui.dialog.DialogFactory
import com.dratetia.libraries.clui.text.CLCheckBox
import com.dratetia.libraries.clui.tips.dialog.TipsDialog
import com.dratetia.libraries.clui.toolbar.ClToolbar
import com.dratetia.libraries.clui.toolbar.addTextMenu
import com.dratetia.libraries.clui.toolbar.titleText
import com.dratetia.libraries.login.analytics.EventLogger
import com.dratetia.libraries.login.api.LoginApi2
import com.dratetia.libraries.login.auth.CaptchaDialog
import com.dratetia.libraries.login.auth.LoginHelper
import com.dratetia.libraries.login.auth.OauthLoginHelper
import com.dratetia.libraries.login.auth.ThirdLoginSupport
import com.dratetia.libraries.login.auth.ToastUtil
import com.dratetia.libraries.login.auth.ViolationQueryChecker
import com.dratetia.libraries.login.courier.CourierBridge
import com.dratetia.libraries.login.event.LoginEvent
import com.dratetia.libraries.login.model.AuthResponse
import com.dratetia.libraries.login.model.CaptchaResponse
import com.dratetia.libraries.login.model.LoginResponse
import com.dratetia.support.clutils.util.StatusBarUtils
import com.dratetia.support.cldata.ApiFactory
import com.dratetia.support.config.ConfigManager
import com.dratetia.support.courier.AppCourierClient
import com.dratetia.support.courier.ClfeedbackCourierClient
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.courier.CourierRequest
import com.dratetia.support.privacy.CLPrivacyAgreement

import account.AccountHelper

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 登录页
 */
class LoginActivity : LoginBaseActivity(), View.OnClickListener {

    /**
     * Made visible by switchLoginMode on entering password mode and hidden on entering code mode.
     */
    private var passwordTips: TextView? = null
    /**
     * Assigned in initView; checkInput reads it, so initView must have run before the login button
     * can be handled.
     */
    private lateinit var agreeProtocolCheckbox: CLCheckBox
    /**
     * Assigned in initToolbar only when toolbar is non-null; switchLoginMode writes its title, so
     * it must be assigned before a mode switch.
     */
    private lateinit var switchMenuItem: MenuItem
    /**
     * Holds the running code countdown so onDestroy can cancel it.
     */
    private var countDownTimer: CountDownTimer? = null

    private var sinaLoginButton: View? = null
    private var weichatLoginButton: View? = null
    private var qqLoginButton: View? = null

    /**
     * Image-captcha dialog whose inputCaptcha, cookieCode and token go with every login and SMS
     * request; a 15001 response refills its captcha url and token before it is shown.
     */
    private var loginHelper: CaptchaDialog? = null
    /**
     * Set once in initViews before the toolbar and views are built, because both read it, and
     * changed afterwards only by switchLoginMode.
     */
    private var loginType: Byte = 0  //0 验证码登录, 1 密码登录

    private var titleView: TextView? = null
    /**
     * Each mode switch moves it by one child, and initView moves it once when the screen starts in
     * password mode.
     */
    private var viewFlipper: ViewFlipper? = null
    private var passwordLayout: LinearLayout? = null
    private var clearPhoneButton: ImageView? = null
    private var phoneEdit: EditText? = null
    private var passwordEdit: EditText? = null
    private var loginButton: TextView? = null
    private var passwordStateCheckBox: CheckBox? = null

    private var progressDialog: ProgressDialog? = null
    private var loadingDialog2: TipsDialog? = null

    private var captchaPhoneLayout: View? = null
    private var captchaLayout: View? = null
    private var captchaLoginLayout: LinearLayout? = null
    private var captchaPhoneEdit: EditText? = null
    private var captchaEdit: EditText? = null
    private var sendCaptchaButton: TextView? = null
    private var cannotReceiveView: TextView? = null
    private var clearCaptchaPhoneButton: ImageView? = null

    private var forgetPasswordView: TextView? = null

    private var animatorSet: AnimatorSet? = null
    /**
     * Guards startCountDown so a second request cannot start a second timer; only the timer's
     * onFinish clears it.
     */
    private var captchaCounting: Boolean = false

    /**
     * One watcher is shared by all four input fields, so any edit re-evaluates the button for the
     * current mode only. For example, in code mode a typed phone with an empty code field keeps
     * login disabled, whatever the password fields hold.
     */
    private val loginTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable) {
            if (loginType == VERIFY_CODE_LOGIN) {
                loginButton?.isEnabled =
                    (!TextUtils.isEmpty(captchaPhoneEdit?.text.toString())
                            && !TextUtils.isEmpty(captchaEdit?.text.toString()))
            } else if (loginType == PASSWORD_LOGIN) {
                loginButton?.isEnabled =
                    (!TextUtils.isEmpty(phoneEdit?.text.toString()) && !TextUtils.isEmpty(passwordEdit?.text.toString()))
            }
        }
    }


    /**
     * Hides the whole third-party row when none of the three options is enabled; otherwise each
     * button is shown or hidden on its own flag (option one drives the QQ button, two the Weibo
     * one, three the WeChat one).
     */
    private fun setThirdLoginVisibility() {
        val hasQQ = ThirdLoginSupport.isOptionOneEnabled(this)
        val hasWeibo = ThirdLoginSupport.isOptionTwoEnabled(this)
        val hasWeichat = ThirdLoginSupport.isOptionThreeEnabled(this)

        if (!hasQQ && !hasWeibo && !hasWeichat) {
            findViewById<View>(R.id.cllg_third_login)?.visibility = View.GONE
            return
        }

        findViewById<View>(R.id.cllg_weichat_login_btn)?.apply {
            visibility = if (hasWeichat) View.VISIBLE else View.GONE
        }

        findViewById<View>(R.id.cllg_sina_login_btn)?.apply {
            visibility = if (hasWeibo) View.VISIBLE else View.GONE
        }

        findViewById<View>(R.id.cllg_qq_login_btn)?.apply {
            visibility = if (hasQQ) View.VISIBLE else View.GONE
        }
    }

    /**
     * Sets up navigation, the mode-switch menu item and the centered title; loginType must already
     * be chosen because the labels depend on it.
     */
    private fun initToolbar() {
        // Reports the cancel through CourierBridge before finishing, the same as onBackPressed
        // does.
        toolbar?.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                CourierBridge.handleLoginCancel()
                finish()
            }
        })
        toolbar?.setNavigationIcon(R.drawable.cllg_login_nav_icon)
        toolbar?.let { bar ->
            val title = if (loginType == VERIFY_CODE_LOGIN) R.string.cllg_login_via_password else R.string.cllg_login_via_captcha
            switchMenuItem = bar.addTextMenu(titleRes = title).apply {
                setOnMenuItemClickListener(object : MenuItem.OnMenuItemClickListener {
                    override fun onMenuItemClick(item: MenuItem): Boolean {
                        switchLoginMode(item)
                        return true
                    }
                })
            }
        }
        // The centered title names the current mode, the opposite of the menu item's label.
        titleView = findViewById<TextView>(R.id.cllg_top_title)?.apply {
            val resources = this.resources
            if (loginType == VERIFY_CODE_LOGIN) {
                text = resources.getString(R.string.cllg_login_via_captcha)
            } else if (loginType == PASSWORD_LOGIN) {
                text = resources.getString(R.string.cllg_login_via_password)
            }
        }
        // The toolbar's own title is blanked so only the centered titleView shows a title.
        toolbar?.title = ""
    }


    /**
     * Looks up every view, wires click, focus and key listeners, and rewrites the agreement links.
     * It reads loginType to pick the first flipper page, so it runs after the mode is set.
     */
    private fun initView() {
        viewFlipper = findViewById(R.id.cllg_viewflipper_info)
        passwordTips = findViewById(R.id.cllg_password_tips)
        val loginFirstView = findViewById<View>(R.id.cllg_login_fir_layout)
        val loginSecondView = findViewById<View>(R.id.cllg_login_sec_layout)
        passwordLayout = findViewById(R.id.cllg_linearlayout_login_via_password)

        clearPhoneButton = findViewById<ImageView>(R.id.cllg_clear_iv)?.apply {
            setOnClickListener(this@LoginActivity)
        }
        forgetPasswordView = findViewById<TextView>(R.id.cllg_textview_forget_password)?.apply {
            setOnClickListener(this@LoginActivity)
        }

        // Checking the box reports agreement to CLPrivacyAgreement; unchecking does nothing.
        // LinkMovementMethod is what lets the link spans in its text receive taps.
        agreeProtocolCheckbox = findViewById<CLCheckBox>(R.id.cllg_checkbox_agree_protocol).apply {
            setOnCheckedChangeListener(object : CLCheckBox.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CLCheckBox, isChecked: Boolean) {
                    if (isChecked) {
                        CLPrivacyAgreement.onAgreementChecked(buttonView.context)
                    }
                }
            })
            movementMethod = LinkMovementMethod.getInstance()
        }
        CLPrivacyAgreement.getAgreementText(this).run {
            val clickColor = ContextCompat.getColor(this@LoginActivity, R.color.clTextColorLink)
            // Each original URLSpan is replaced by one over the same start, end and flags, and the
            // original is then removed so only the replacement handles the tap.
            getSpans(0, length, URLSpan::class.java).forEach { us ->
                val url: String = us.url
                setSpan(object : URLSpan(url) {
                    override fun onClick(widget: View) {
                        val extras = Bundle().apply {
                            putString("news_url", url)
                        }
                        // Opens the link through the courier "browser" module's "main" path with
                        // the url in the "news_url" extra, instead of the default URLSpan
                        // behaviour.
                        CourierManager.getInstance().navigate(
                            widget.context,
                            CourierRequest.Builder().withModule("browser").withPath("main").withExtras(extras).build()
                        )
                    }

                    // Draws the link in the clTextColorLink color without an underline.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                        ds.color = clickColor
                    }
                }, getSpanStart(us), getSpanEnd(us), getSpanFlags(us))
                removeSpan(us)
            }
            agreeProtocolCheckbox.text = this
        }

        // Focus handling for the password-mode phone field: gaining focus strips the wrong-number
        // marker and highlights the border, losing focus validates the number.
        phoneEdit = findViewById<EditText>(R.id.cllg_phone_et)?.apply {
            onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    var phoneNumber = phoneEdit?.text.toString()
                    if (hasFocus) {
                        // Removes the marker that an earlier focus loss appended, then trims the
                        // spaces that came with it, e.g. "12345  (手机号码有误)" becomes "12345".
                        if (phoneNumber.contains("(手机号码有误)")) {
                            val temp = phoneNumber.replace("(手机号码有误)", "")
                            phoneEdit?.setText(temp.trim { it <= ' ' })
                        }
                        loginFirstView.setBackgroundResource(R.drawable.cllg_shape_round_gray_with_primary_color_stroke)
                    } else {
                        // The pattern needs 11 characters starting with 1, and the middle four may
                        // be '*', so both "13812345678" and the masked "138****5678" pass while
                        // "1381234567" (ten digits) does not.
                        if (phoneNumber.matches(Regex("1\\d{2}[0-9*]{4}\\d{4}"))) {
                            loginFirstView.setBackgroundResource(R.drawable.cllg_shape_round_gray)
                        } else if (TextUtils.isEmpty(phoneNumber)) {
                            loginFirstView.setBackgroundResource(R.drawable.cllg_shape_round_gray)
                        } else {
                            loginFirstView.setBackgroundResource(R.drawable.cllg_shape_round_gray_with_red_stroke)
                            // Appends the marker in red after the number; the field text then no
                            // longer matches the pattern, so checkInput rejects it until focus
                            // returns and the marker is stripped.
                            phoneEdit?.setText(Html.fromHtml(phoneNumber + "  <font color='#F56558' size='1px'>(手机号码有误)</font>"))
                        }
                    }
                    // Re-evaluates the login button here as well, because the field text may just
                    // have been rewritten.
                    if (loginType == PASSWORD_LOGIN) {
                        loginButton?.isEnabled = (!TextUtils.isEmpty(phoneEdit?.text.toString())
                                && !TextUtils.isEmpty(passwordEdit?.text.toString()))
                    }
                }
            }
        }
        // Pressing delete on a masked number clears the whole field and its stored full number,
        // since a partly edited mask could not be resolved. Returning false lets the key event
        // still reach the field.
        phoneEdit?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                val phoneEditable = phoneEdit!!.text
                if (phoneEditable != null && phoneEditable.toString().contains("****")) {
                    phoneEdit?.apply {
                        setText(null)
                        setTag(R.id.cllg_view_tag_phone, null)
                    }
                }
            }
            false
        }

        // Only swaps the border of the password row between focused and unfocused styles.
        passwordEdit = findViewById<EditText>(R.id.cllg_password_et)?.apply {
            onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    if (hasFocus) {
                        loginSecondView.setBackgroundResource(R.drawable.cllg_shape_round_gray_with_primary_color_stroke)
                    } else {
                        loginSecondView.setBackgroundResource(R.drawable.cllg_shape_round_gray)
                    }
                }

            }
        }

        loginButton = findViewById<TextView>(R.id.cllg_login_btn)?.apply {
            setOnClickListener(this@LoginActivity)
        }

        passwordStateCheckBox = findViewById<CheckBox>(R.id.cllg_checkbox_password_state)?.apply {
            // Toggles between visible and hidden password input; the cursor is then put back at
            // the end of any existing text, so typing continues where it left off.
            setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    passwordEdit?.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                } else {
                    passwordEdit?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                }
                val password = passwordEdit?.text.toString()
                if (!TextUtils.isEmpty(password)) {
                    passwordEdit?.setSelection(password.length)
                }
            }
        }

        captchaPhoneLayout = findViewById(R.id.cllg_linearlayout_captcha_phone)
        captchaLayout = findViewById(R.id.cllg_linearlayout_captcha)
        captchaLoginLayout = findViewById(R.id.cllg_linearlayout_login_via_captcha)

        // Same focus behaviour as phoneEdit, applied to the code-mode phone field and its row.
        captchaPhoneEdit = findViewById<EditText>(R.id.cllg_edittext_phone)?.apply {
            onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    val phoneNumber = captchaPhoneEdit?.text.toString()
                    if (hasFocus) {
                        if (phoneNumber.contains("(手机号码有误)")) {
                            captchaPhoneEdit?.setText(phoneNumber.replace("(手机号码有误)", "").trim { it <= ' ' })
                        }
                        captchaPhoneLayout?.setBackgroundResource(R.drawable.cllg_shape_round_gray_with_primary_color_stroke)
                    } else {
                        if (phoneNumber.matches(Regex("1\\d{2}[0-9*]{4}\\d{4}"))) {
                            captchaPhoneLayout?.setBackgroundResource(R.drawable.cllg_shape_round_gray)
                        } else if (TextUtils.isEmpty(phoneNumber)) {
                            captchaPhoneLayout?.setBackgroundResource(R.drawable.cllg_shape_round_gray)
                        } else {
                            captchaPhoneLayout?.setBackgroundResource(R.drawable.cllg_shape_round_gray_with_red_stroke)
                            captchaPhoneEdit?.setText(Html.fromHtml(phoneNumber + "  <font color='#F56558' size='1px'>(手机号码有误)</font>"))
                        }
                    }
                    if (loginType == VERIFY_CODE_LOGIN) {
                        loginButton?.isEnabled = (!TextUtils.isEmpty(captchaPhoneEdit?.text.toString())
                                && !TextUtils.isEmpty(captchaEdit?.text.toString()))
                    }
                }
            }
        }
        // Same masked-number clearing as phoneEdit: delete on a masked value wipes the text and
        // the tag.
        captchaPhoneEdit?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                val phoneEditable = captchaPhoneEdit?.text
                if (phoneEditable != null && phoneEditable.toString().contains("****")) {
                    captchaPhoneEdit?.apply {
                        setText(null)
                        setTag(R.id.cllg_view_tag_phone, null)
                    }
                }
            }
            false
        }
        // Starts disabled and is enabled only after a successful SMS request, so a code cannot be
        // typed before one was requested; the border is highlighted only while it is enabled.
        captchaEdit = findViewById<EditText>(R.id.cllg_edittext_captcha)?.apply {
            isEnabled = false
            onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    if (hasFocus && captchaEdit?.isEnabled() == true) {
                        captchaLayout?.setBackgroundResource(R.drawable.cllg_shape_round_gray_with_primary_color_stroke)
                    } else {
                        captchaLayout?.setBackgroundResource(R.drawable.cllg_shape_round_gray)
                    }
                }

            }
        }
        sendCaptchaButton = findViewById<TextView>(R.id.cllg_textview_send_captcha)?.apply {
            setOnClickListener(this@LoginActivity)
        }

        // Underlined label that stays hidden until DelayedShowRunnable shows it; tapping it
        // requests a voice code.
        cannotReceiveView = findViewById<TextView>(R.id.cllg_textview_can_not_receive)?.apply {
            text = Html.fromHtml("<u>收不到?</u>")
            setOnClickListener(this@LoginActivity)
        }
        clearCaptchaPhoneButton = findViewById<ImageView>(R.id.cllg_imageview_clear_captcha_phone)?.apply {
            setOnClickListener(this@LoginActivity)
        }

        // The flipper starts on its first child, so password mode moves it forward once.
        if (loginType == PASSWORD_LOGIN) {
            viewFlipper?.showNext()
        }

        weichatLoginButton = findViewById<View>(R.id.cllg_weichat_login_btn)
        sinaLoginButton = findViewById<View>(R.id.cllg_sina_login_btn)
        qqLoginButton = findViewById<View>(R.id.cllg_qq_login_btn)

        weichatLoginButton?.setOnClickListener(this)
        sinaLoginButton?.setOnClickListener(this)
        qqLoginButton?.setOnClickListener(this)

        // Logs an extra analytics event when ViolationQueryChecker reports a violation query.
        if (ViolationQueryChecker.isViolationQuery(this)) {
            EventLogger.trackEvent(this, "data_need", "phone_login")
        }
    }

    /**
     * Sends a code login and handles the reply on the Retrofit callback. A 15001 reply shows the
     * image captcha and, on confirm, calls this method again with the dialog's new inputs.
     */
    private fun loginByCaptcha() {
        loadingDialog2?.showLoading("正在登录..")
        var phoneNumber = captchaPhoneEdit?.text?.toString() ?: ""
        // A masked number such as "138****5678" is swapped for the full number stored in the tag;
        // with no tag the phone sent is empty.
        if (phoneNumber.contains("****")) {
            phoneNumber = captchaPhoneEdit?.getTag(R.id.cllg_view_tag_phone) as? String ?: ""
        }
        val cityCode = (CourierManager.getInstance().getModule(AppCourierClient::class.java) as AppCourierClient).getCityCode()
        val api = ApiFactory.create(LoginApi2::class.java)
        // Sends phone, typed code, city code and the captcha dialog's three fields; the last three
        // may be null when nothing is held.
        val client = api.loginWithCaptcha(
            phoneNumber,
            captchaEdit?.text.toString(),
            cityCode,
            loginHelper?.inputCaptcha,
            loginHelper?.cookieCode,
            loginHelper?.token
        )
        client.enqueue(object : Callback<AuthResponse> {
            override fun onResponse(call: Call<AuthResponse>, response: Response<AuthResponse>) {
                // Re-enables the button on every reply, since onClick disabled it before the
                // request.
                loginButton?.isEnabled = true

                // A non-2xx reply is handled exactly like a transport failure.
                if (!response.isSuccessful) {
                    onFailure(call, null)
                    return
                }
                try {
                    response.body()?.run {
                        // Code 1 stores the tokens and expiry, records and announces whether the
                        // account is new, then finishes the login flow.
                        if (code == 1) {
                            AccountHelper.saveLoginInfo(this@LoginActivity, data.ac_token, data.rf_token, data.expire)    //登录成功
                            AccountHelper.setNewUser(this@LoginActivity, data.isNew_user)
                            AccountHelper.notifyNewUser(this@LoginActivity, data.isNew_user)
                            onLoginSuccess()
                        } else if (code == 4180) {
                            loadingDialog2?.dismiss()
                            DialogFactory.createBuilder(this@LoginActivity)
                                .setTitle("提示")
                                .setMessage("你的账号被系统封禁，如果有疑问可以通过邮箱申诉(service@mail.example)")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("去申诉", object : DialogInterface.OnClickListener {
                                    override fun onClick(dialog: DialogInterface, which: Int) {
                                        CourierManager.getInstance().getModule(ClfeedbackCourierClient::class.java)?.run {
                                            enterFillFeedbackActivity(
                                                this@LoginActivity,
                                                null,
                                                null,
                                                null
                                            )
                                        }
                                    }
                                })
                                .create().show()
                        } else if (code == 15001) {
                            loadingDialog2?.dismiss()
                            loginHelper?.setCaptchaUrl(data.captcha_url)
                            loginHelper?.token = data.api_ticket
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtil.showToast(this@LoginActivity, msg)
                            }
                            loginHelper?.show(object : CaptchaDialog.SubmitCallback {
                                override fun onConfirm() {
                                    loginByCaptcha()
                                }
                            })
                            loginHelper?.loadCaptcha()
                        } else {
                            loadingDialog2?.showFailure(msg)
                        }
                    } ?: onFailure(call, null)
                } catch (e: Throwable) {
                }
            }

            // Also reached for non-2xx replies and null bodies with t null; it re-enables login
            // and shows the quick network-error tip.
            override fun onFailure(call: Call<AuthResponse>, t: Throwable?) {
                loginButton?.isEnabled = true
                loadingDialog2?.showNetworkErrorQuick()
            }

        })

    }

    /**
     * Password login with the same masked-number resolution and the same 1, 4180 and 15001
     * handling as loginByCaptcha, plus codes 18001 and 4. On success and on a ban it also closes
     * the captcha dialog.
     */
    private fun loginByPassword() {
        loadingDialog2?.showLoading("正在登录..")
        var phoneNumber = phoneEdit?.text?.toString() ?: ""
        if (phoneNumber.contains("****")) {
            phoneNumber = phoneEdit?.getTag(R.id.cllg_view_tag_phone) as? String ?: ""
        }
        val api = ApiFactory.create(LoginApi2::class.java)
        val client = api.login(
            phoneNumber,
            passwordEdit?.text.toString(),
            loginHelper?.inputCaptcha,
            loginHelper?.cookieCode,
            loginHelper?.token
        )
        client.enqueue(object : Callback<LoginResponse> {
            override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                loginButton?.isEnabled = true

                if (isAlive) return
                if (!response.isSuccessful) {
                    onFailure(call, null)
                    return
                }
                try {
                    response.body()?.run {
                        if (code == 1) {
                            loginHelper?.dismiss()
                            AccountHelper.saveLoginInfo(this@LoginActivity, data.ac_token, data.rf_token, data.expire)    //登录成功
                            onLoginSuccess()
                        } else if (code == 4180) {
                            loadingDialog2?.dismiss()
                            loginHelper?.dismiss()
                            DialogFactory.createBuilder(this@LoginActivity)
                                .setTitle("提示")
                                .setMessage("你的账号被系统封禁，如果有疑问可以通过邮箱申诉(service@mail.example)")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("去申诉", object : DialogInterface.OnClickListener {
                                    override fun onClick(dialog: DialogInterface, which: Int) {
                                        CourierManager.getInstance().getModule(ClfeedbackCourierClient::class.java)?.run {
                                            enterFillFeedbackActivity(
                                                this@LoginActivity,
                                                null,
                                                null,
                                                null
                                            )
                                        }
                                    }
                                })
                                .create().show()
                        } else if (code == 15001) {
                            loadingDialog2?.dismiss()
                            loginHelper?.setCaptchaUrl(data.captcha_url)
                            loginHelper?.token = data.api_ticket
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtil.showToast(this@LoginActivity, msg)
                            }
                            loginHelper?.show(object : CaptchaDialog.SubmitCallback {
                                override fun onConfirm() {
                                    loginByPassword()
                                }
                            })
                            loginHelper?.loadCaptcha()
                        } else if (code == 18001) {
                            loginHelper?.loadCaptcha()
                            loadingDialog2?.showFailure(msg)
                        } else if (code == 4) {
                            loginHelper?.dismiss()
                            loadingDialog2?.showFailure(msg)
                        } else {
                            loadingDialog2?.showFailure(msg)
                        }
                        // Makes the run block evaluate to Unit, so the elvis fallback fires only
                        // for a null body and not when a branch ending in a safe call such as
                        // loginHelper?.loadCaptcha() evaluates to null.
                        Unit
                    } ?: onFailure(call, null)
                } catch (e: Throwable) {
                }
            }

            override fun onFailure(call: Call<LoginResponse>, t: Throwable?) {
                loginButton?.isEnabled = true
                loadingDialog2?.showNetworkErrorQuick()
            }
        })
    }

    /**
     * Resets the captcha dialog; onClick calls it before each login and code request, but the
     * retries from onConfirm skip it so the entered captcha is kept.
     */
    private fun dismissCaptchaTip() {
        loginHelper?.reset()
    }

    /**
     * Counts captchaSeconds down in one-second steps on the send button, then restores its label
     * and enables it again.
     */
    private fun startCountDown() {
        if (captchaCounting) return

        // Total length and tick are in milliseconds, e.g. the default 60 gives 60000 ms with 1000
        // ms ticks.
        countDownTimer = object : CountDownTimer(TimeUnit.SECONDS.toMillis(captchaSeconds.toLong()), TimeUnit.SECONDS.toMillis(1)) {
            override fun onFinish() {
                if (isAlive) {
                    return
                }
                sendCaptchaButton?.text = getString(R.string.cllg_send_captcha)
                sendCaptchaButton?.isEnabled = true
                captchaCounting = false
            }

            override fun onTick(millisUntilFinished: Long) {
                if (isAlive) {
                    return
                }
                // Seconds are truncated, so 59999 ms left shows as 59.
                val countDownValue = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                sendCaptchaButton?.text = getString(R.string.cllg_second_count_down, countDownValue.toString())
            }
        }.apply {
            start()
        }

        // Flag and label are set right after start, so the button shows the full count and is
        // disabled at once instead of waiting for the first tick.
        captchaCounting = true

        sendCaptchaButton?.text = getString(R.string.cllg_second_count_down, captchaSeconds.toString())
        sendCaptchaButton?.isEnabled = false
    }

    /**
     * Passes the current mode to LoginHelper.login as 0 for code and 1 for password.
     */
    private fun onLoginSuccess() {
        loadingDialog2?.dismiss()
        LoginHelper.login(loginType.toInt(), this)
    }

    /**
     * Every way out of the screen, including the toolbar button, back and LoginEvent, uses the
     * slide-out-to-bottom exit animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.cllg_activity_nothing, R.anim.cllg_activity_out_to_bottom)
    }

    /**
     * Results are forwarded to ShareManager first, whatever their code, before this screen's own
     * handling.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ShareManager.getInstance().onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        // Request 2 returns a phone that fills the password-mode field and moves focus to the
        // password; request 1 closes this screen.
        if (requestCode == 2) {
            data?.run {
                phoneEdit?.setText(getStringExtra("phone"))
                passwordEdit?.requestFocus()
            }
        } else if (requestCode == 1) {
            finish()
        }
    }

    /**
     * Reports the cancel through CourierBridge before the default back handling.
     */
    override fun onBackPressed() {
        CourierBridge.handleLoginCancel()
        super.onBackPressed()
    }

    /**
     * Single click handler for all wired views, matched by identity.
     */
    override fun onClick(view: View) {
        if (loginButton == view) {
            if (!checkInput()) return
            // Disabled to block double submits; every login callback path re-enables it.
            loginButton?.isEnabled = false

            dismissCaptchaTip()
            if (loginType == PASSWORD_LOGIN) {
                loginByPassword()
            } else if (loginType == VERIFY_CODE_LOGIN) {
                loginByCaptcha()
            }
        } else if (clearPhoneButton == view) {
            phoneEdit?.setText("")
        } else if (forgetPasswordView == view) {
            // Passes the typed phone only when it is exactly 11 digits, so a masked "138****5678"
            // or a number carrying the wrong-number marker is not forwarded.
            val intent = Intent(view.context, ForgetPasswordActivity::class.java)
            val phoneNumber = phoneEdit?.text.toString().trim { it <= ' ' }
            if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length == 11 && TextUtils.isDigitsOnly(phoneNumber)) {
                intent.putExtra("phone_number", phoneNumber)
            }
            startActivity(intent)
        } else if (sendCaptchaButton == view) {
            // Validates the code-mode phone the same way checkInput does, then requests a
            // text-message code.
            EventLogger.trackEvent(this, "602_logreg", "验证码登录_获取验证码")
            val phoneNumber = captchaPhoneEdit?.text.toString()
            if (TextUtils.isEmpty(phoneNumber)) {
                showTip("手机号码不能为空")
                return
            }
            if (!phoneNumber.matches(Regex("1\\d{2}[0-9*]{4}\\d{4}"))) {
                showTip("手机号码不合法，请重新输入")
                return
            }
            dismissCaptchaTip()
            setTranslucentStatus(false)
            // Shows the voice option 20 seconds after the first request; once it is visible, no
            // further delay is posted.
            if (cannotReceiveView?.visibility != View.VISIBLE) {
                handler.postDelayed(DelayedShowRunnable(this), (20 * 1000).toLong())
            }
        } else if (view == cannotReceiveView) {
            // Requests the same code as a voice call instead of a text message.
            dismissCaptchaTip()
            setTranslucentStatus(true)
        } else if (view == clearCaptchaPhoneButton) {
            captchaPhoneEdit?.setText("")
        } else if (view == sinaLoginButton) {
            OauthLoginHelper.loginWeibo(this)
        } else if (view == weichatLoginButton) {
            OauthLoginHelper.loginWechat(this)
        } else if (view == qqLoginButton) {
            OauthLoginHelper.loginQq(this)
        }
    }

    /**
     * Layout used by the base activity for this screen.
     */
    override fun getLayoutId(): Int = R.layout.cllg_login_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventLogger.trackEvent(this, "571_reg_phone", "登陆页面到达")
        // Registration pairs with the unregister in onDestroy, so LoginEvent is only delivered
        // while the activity exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Any exception from dismissing a dialog is swallowed so the timer and animator below are
        // still cancelled.
        try {
            progressDialog?.dismiss()
            loadingDialog2?.dismiss()
        } catch (ignored: Exception) {
        }
        countDownTimer?.cancel()
        animatorSet?.cancel()
    }

    /**
     * A LoginEvent with code 1 closes this screen; other codes are ignored.
     */
    @Subscribe
    fun onEvent(event: LoginEvent) {
        if (event.code == 1) {
            finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes the getIntent() call below read the new extras.
        setIntent(intent)

        if (!TextUtils.isEmpty(intent.getStringExtra("phone"))) {
            phoneEdit?.setText(getIntent().getStringExtra("phone"))
        }
    }

    /**
     * Typed codes and passwords are cleared whenever the screen leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        captchaEdit?.setText(null)
        passwordEdit?.setText(null)
    }

    override fun onResume() {
        super.onResume()
        // Logs which login page is shown on each resume.
        ShareManager.getInstance().scheduleCancel()
        if (loginType == VERIFY_CODE_LOGIN) {
            EventLogger.trackEvent(this, "602_logreg", "验证码登录页")
        } else if (loginType == PASSWORD_LOGIN) {
            EventLogger.trackEvent(this, "602_logreg", "密码登录页")
        }
    }

    /**
     * Order matters: the captcha dialog and loginType must exist before initToolbar and initView
     * read them, and the watchers are attached only after the prefill.
     */
    override fun initViews() {
        StatusBarUtils.setStatusBarColor2(this, Color.TRANSPARENT)
        StatusBarUtils.setFullScreenLayout(this, false)
        ClToolbar.adaptStatusBar(this, toolbar)
        loginHelper = CaptchaDialog(this)
        // The config value selects the mode: "1" gives password mode, while "0", any other value
        // or a missing value gives code mode.
        val loginStatus = ConfigManager.getInstance().getString("qcp_602_login_status")
        loginType = if (TextUtils.equals(VERIFY_CODE_LOGIN.toString(), loginStatus)) {
            VERIFY_CODE_LOGIN
        } else if (TextUtils.equals(PASSWORD_LOGIN.toString(), loginStatus)) {
            PASSWORD_LOGIN
        } else {
            VERIFY_CODE_LOGIN
        }
        initToolbar()
        initView()
        setThirdLoginVisibility()

        progressDialog = ProgressDialog(this)
        // When TipsDialog reports its onDismissed callback, this screen finishes.
        loadingDialog2 = TipsDialog(this).apply {
            setDismissCallback(object : TipsDialog.DismissCallback {
                override fun onDismissed() {
                    finish()
                }
            })
        }
        val phoneNumber = AccountHelper.getLastPhone(this)
        // A stored number of at least 7 characters is shown masked, e.g. "13812345678" becomes
        // "138****5678". The full number goes into both phone fields' tags so either mode can
        // resolve the mask, and focus moves to the code field.
        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length >= 7) {

            captchaPhoneEdit?.setText(phoneNumber.replaceRange(3, 7, "****").toString())
            captchaPhoneEdit?.setTag(R.id.cllg_view_tag_phone, phoneNumber)
            phoneEdit?.setTag(R.id.cllg_view_tag_phone, phoneNumber)
            captchaEdit?.requestFocus()
        } else {
            captchaPhoneEdit?.requestFocus()
        }
        // Attached after the prefill, so the prefilled text does not evaluate the login button.
        phoneEdit?.addTextChangedListener(loginTextWatcher)
        captchaEdit?.addTextChangedListener(loginTextWatcher)
        captchaPhoneEdit?.addTextChangedListener(loginTextWatcher)
        passwordEdit?.addTextChangedListener(loginTextWatcher)
        if (ViolationQueryChecker.isViolationQuery(this)) {
            EventLogger.trackEvent(this, "data_page", "login")
        }
    }

    /**
     * Shows the message through the loading tip dialog as a failure that dismisses on its own.
     */
    private fun showTip(tip: String?) {
        loadingDialog2?.showFailureAndDismiss(tip, false)
    }


    /**
     * Requests a login code by text message (false) or voice call (true), resolving a masked phone
     * from its tag. A 15001 reply shows the image captcha and retries with the same channel on
     * confirm.
     */
    private fun setTranslucentStatus(isSendByVoice: Boolean) {
        var phoneNumber = captchaPhoneEdit?.text?.toString() ?: ""
        if (phoneNumber.contains("****")) {
            phoneNumber = captchaPhoneEdit?.getTag(R.id.cllg_view_tag_phone) as? String ?: ""
        }
        val api = ApiFactory.create(LoginApi2::class.java)
        val client = api.getSmsCaptcha(
            phoneNumber,
            loginHelper?.inputCaptcha,
            loginHelper?.cookieCode,
            loginHelper?.token,
            if (isSendByVoice) 1 else 0
        )
        client.enqueue(object : Callback<CaptchaResponse> {
            override fun onResponse(call: Call<CaptchaResponse>, response: Response<CaptchaResponse>) {
                if (isAlive) return
                if (!response.isSuccessful) {
                    onFailure(call, null)
                    return
                }
                try {
                    response.body()?.run {
                        // Code 1 closes the captcha dialog and unlocks the code field; only the
                        // text-message path starts the countdown.
                        if (code == 1) {
                            loginHelper?.dismiss()
                            captchaEdit?.run {
                                isEnabled = true
                                hint = "请输入验证码"
                                requestFocus()
                            }
                            if (isSendByVoice) {
                                Toast.makeText(this@LoginActivity, "发送成功,请注意接听来电", Toast.LENGTH_LONG).show()
                            } else {
                                Toast.makeText(this@LoginActivity, "验证码已发送", Toast.LENGTH_LONG).show()
                            }
                            if (!isSendByVoice) {
                                //设置验证码倒计时
                                if (data != null && data.get_captcha_interval > 0) {
                                    captchaSeconds = data.get_captcha_interval
                                }
                                startCountDown()
                            }
                        } else if (code == 15001) {
                            loginHelper?.setCaptchaUrl(data.captcha_url)
                            loginHelper?.token = data.api_ticket
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtil.showToast(this@LoginActivity, msg)
                            }
                            loginHelper?.show(object : CaptchaDialog.SubmitCallback {
                                override fun onConfirm() {
                                    setTranslucentStatus(isSendByVoice)
                                }
                            })
                            loginHelper?.loadCaptcha()
                        } else if (!TextUtils.isEmpty(msg)) {
                            showTip(msg)
                        }
                    } ?: onFailure(call, null)
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<CaptchaResponse>, t: Throwable?) {
                // Re-enables the send button and toasts a network error.
                sendCaptchaButton?.isEnabled = true
                ToastUtil.showToast(this@LoginActivity, "网络错误")
            }
        })
    }

    /**
     * Checks the fields of the current mode, then the agreement box, showing the first problem as
     * a tip. A masked number passes because the pattern accepts '*'.
     */
    private fun checkInput(): Boolean {
        when (loginType) {
            PASSWORD_LOGIN -> {
                val phoneNumber = phoneEdit?.text.toString()
                if (TextUtils.isEmpty(phoneNumber)) {
                    showTip("手机号码不能为空")
                    return false
                }
                if (!phoneNumber.matches(Regex("1\\d{2}[0-9*]{4}\\d{4}"))) {
                    showTip("手机号码不合法，请重新输入")
                    return false
                }
                if (TextUtils.isEmpty(passwordEdit?.text.toString())) {
                    showTip("密码不能为空")
                    return false
                }
            }
            VERIFY_CODE_LOGIN -> {
                val captchaPhone = captchaPhoneEdit?.text.toString()
                if (TextUtils.isEmpty(captchaPhone)) {
                    showTip("手机号码不能为空")
                    return false
                }
                if (!captchaPhone.matches(Regex("1\\d{2}[0-9*]{4}\\d{4}"))) {
                    showTip("手机号码不合法，请重新输入")
                    return false
                }
                val captcha = captchaEdit?.text.toString()
                if (TextUtils.isEmpty(captcha)) {
                    showTip("验证码不能为空")
                    return false
                }
            }
        }
        // Login is refused until the agreement is ticked; passing every check confirms the
        // agreement with CLPrivacyAgreement.
        if (!agreeProtocolCheckbox.isChecked) {
            showTip("登录前请勾选同意" + resources.getString(R.string.cllg_protocol_content) + "和" + resources.getString(R.string.cllg_login_protocol_tip))
            return false
        }
        CLPrivacyAgreement.confirmAgreement(this)
        return true
    }

    /**
     * Holds the activity weakly so a pending delayed post does not keep it alive; if it is already
     * collected, nothing happens.
     */
    class DelayedShowRunnable(activity: LoginActivity) : Runnable {
        private val activityRef: WeakReference<LoginActivity> = WeakReference(activity)
        override fun run() {
            val activity = activityRef.get()
            activity?.run {
                cannotReceiveView?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Rotates the view about its vertical center axis while moving the camera away and back along
     * z, in three phases of the interpolated time.
     */
    private class FlipAnimation(private val targetView: View, private val fromDegrees: Float, private val toDegrees: Float) : Animation() {

        private var pivotX: Float = 0.toFloat()
        private var pivotY: Float = 0.toFloat()
        private var camera: Camera? = null

        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {

            val centerX = pivotX
            val centerY = pivotY
            val fromDegree = fromDegrees
            val toDegree = toDegrees
            val matrix = t.matrix

            camera?.run {
                save()
                // First 20%: z rises as 400·sin(2.5πt), reaching 400 at t = 0.2, with no rotation
                // yet.
                if (interpolatedTime >= 0 && interpolatedTime < 0.2f) {
                    translate(0f, 0f, (400 * Math.sin(interpolatedTime * Math.PI * 2.5)).toFloat())
                } else if (interpolatedTime.toDouble() >= 0.2 && interpolatedTime.toDouble() <= 0.8) {
                    translate(0f, 0f, 400f)
                    // The middle 60% maps linearly from fromDegrees to toDegrees at depth 400,
                    // e.g. -180 to 0 at t = 0.5 gives -180 + 180·(1.5/3) = -90.
                    val rotateY = fromDegree + (toDegree - fromDegree) * (5 * interpolatedTime - 1) / 3.0f
                    rotateY(rotateY)
                } else {
                    // Last 20%: z falls as 400·|cos(2.5πt)|, from 400 at t = 0.8 to 0 at t = 1.
                    translate(0f, 0f, (400 * Math.abs(Math.cos(interpolatedTime * Math.PI * 2.5))).toFloat())
                }
                getMatrix(matrix)
                restore()
            }

            // Shifting by the pivot before and after makes the camera transform act about the
            // view's center instead of its top-left corner.
            matrix.preTranslate(-centerX, -centerY)
            matrix.postTranslate(centerX, centerY)

        }

        /**
         * The pivot is half the target view's width and height, halved with shr 1; the Camera is
         * created here, so before this runs applyTransformation only applies the translations.
         */
        override fun initialize(width: Int, height: Int, parentWidth: Int, parentHeight: Int) {
            super.initialize(width, height, parentWidth, parentHeight)
            pivotX = (targetView.width shr 1).toFloat()
            pivotY = (targetView.height shr 1).toFloat()
            camera = Camera()
        }
    }

    /**
     * Flips loginType and keeps the labels, analytics, flipper page and phone text in step with
     * it. The typed phone is copied to the other mode's field, and a masked number still resolves
     * because both fields share the same tag.
     */
    private fun switchLoginMode(item: MenuItem) {
        val resources = resources
        if (loginType == PASSWORD_LOGIN) {
            loginType = VERIFY_CODE_LOGIN
            switchMenuItem.titleText(resources.getString(R.string.cllg_login_via_password))
            titleView?.text = resources.getString(R.string.cllg_login_via_captcha)  //title
            EventLogger.trackEvent(this, "602_logreg", "验证码登录页")

            captchaLoginLayout?.run {
                val animationIn = AnimationSet(true)
                val positiveRotation = FlipAnimation(this, -180f, 0f)
                positiveRotation.duration = 800
                val alphaIn = AlphaAnimation(0f, 1f)
                alphaIn.duration = 400
                animationIn.addAnimation(alphaIn)
                // Installs 400 ms fade-in and fade-out animations on the flipper before it changes
                // page.
                viewFlipper?.inAnimation = animationIn
                val reverseRotation = FlipAnimation(this, 0f, 180f)
                reverseRotation.duration = 800
                val alphaOut = AlphaAnimation(1f, 0f)
                alphaOut.duration = 400
                val animationOut = AnimationSet(true)
                animationOut.addAnimation(alphaOut)
                viewFlipper?.outAnimation = animationOut
            }
            // Copies the phone and puts the cursor at its end before the flipper shows the code
            // page.
            captchaPhoneEdit?.setText(phoneEdit?.text.toString())
            captchaPhoneEdit?.setSelection(captchaPhoneEdit?.text?.length ?: 0)
            viewFlipper?.showNext()
            passwordTips?.visibility = View.GONE
        } else if (loginType == VERIFY_CODE_LOGIN) {
            loginType = PASSWORD_LOGIN
            switchMenuItem.titleText(resources.getString(R.string.cllg_login_via_captcha))
            titleView?.text = resources.getString(R.string.cllg_login_via_password)  //title
            EventLogger.trackEvent(this, "602_logreg", "密码登录页")

            captchaLoginLayout?.run {
                val animationIn = AnimationSet(true)
                val positiveRotation = FlipAnimation(this, 180f, 0f)
                positiveRotation.duration = 800
                val alphaIn = AlphaAnimation(0f, 1f)
                alphaIn.duration = 400
                animationIn.addAnimation(alphaIn)
                viewFlipper?.inAnimation = animationIn

                val reverseRotation = FlipAnimation(this, 0f, -180f)
                reverseRotation.duration = 800
                val alphaOut = AlphaAnimation(1f, 0f)
                alphaOut.duration = 400
                val animationOut = AnimationSet(true)
                animationOut.addAnimation(alphaOut)
                viewFlipper?.outAnimation = animationOut
            }
            // Same copy in the other direction, then the flipper goes back one page.
            phoneEdit?.setText(captchaPhoneEdit?.text.toString())
            phoneEdit?.setSelection(phoneEdit?.text?.length ?: 0)
            viewFlipper?.showPrevious()
            passwordTips?.visibility = View.VISIBLE
        }
    }

    companion object {
        private const val VERIFY_CODE_LOGIN: Byte = 0
        private const val PASSWORD_LOGIN: Byte = 1

        /**
         * Lives in the companion object, so an interval taken from a server reply is shared by
         * every later instance in the same process.
         */
        private var captchaSeconds = 60 //倒计时

        fun launch(context: Context) {
            val intent = Intent(context, LoginActivity::class.java)

            // 非 Activity 的 context 启动时需要 FLAG_ACTIVITY_NEW_TASK
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
