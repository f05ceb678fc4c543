/*
 * Runs a one-tap quick login with no UI of its own, and falls back to a full login page when the
 * strategy cannot run. onCreate builds the strategy through the overridable createQuickLogin. It
 * then either hands off via launchFallbackActivity, or registers for EventBus events, shows the
 * strategy's page and starts login with a QuickLoginListener. When a token arrives, the listener
 * calls loginWithToken, sometimes after a protocol dialog, which exchanges the token through
 * loadUserInfo and saves the account on success. onDestroy undoes the EventBus registration and
 * calls the strategy's onInit.
 */
package com.dratetia.libraries.login

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import com.dratetia.libraries.clui.StatusBarActivity
import com.dratetia.libraries.clui.dialog.DialogFactory
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.libraries.clui.tips.dialog.TipsDialog
import com.dratetia.libraries.login.auth.LoginHelper
import com.dratetia.libraries.login.auth.ProtocolDialogHelper
import com.dratetia.libraries.login.auth.UmcAuthHelper
import com.dratetia.libraries.login.courier.CourierBridge
import com.dratetia.libraries.login.event.LoginEvent
import com.dratetia.libraries.login.model.LoginResponse
import com.dratetia.libraries.login.strategy.LoginResultListener
import com.dratetia.libraries.login.strategy.LoginStrategy
import com.dratetia.libraries.login.strategy.LoginStrategyFactory
import com.dratetia.support.courier.ClfeedbackCourierClient
import com.dratetia.support.courier.CourierManager
import account.AccountHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

open class LoginEmptyActivity : StatusBarActivity() {
    /**
     * Non-cancelable loading dialog created in onCreate; it stays null when onCreate hands off
     * early, hence the safe calls.
     */
    private var loadingDialog: TipsDialog? = null
    /**
     * Assigned first thing in onCreate; onDestroy checks isInitialized because reading a lateinit
     * before assignment throws.
     */
    lateinit var quickLogin: LoginStrategy

    /**
     * Subclasses override this to choose the strategy; the base asks the factory with false.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    open fun createQuickLogin(): LoginStrategy {
        return LoginStrategyFactory.getInstanceDelegate().getStrategy(false);
    }

    /**
     * Opens the activity named by the "clazz" extra, or LoginActivity when there is none.
     */
    @Suppress("DEPRECATION", "MemberVisibilityCanBePrivate")
    open fun launchFallbackActivity() {
        // Any Throwable, e.g. ClassNotFoundException from Class.forName or a failure from
        // startActivity, lands on LoginActivity, and finish() runs on every path.
        try {
            // ifEmpty maps an empty extra to null, so "" behaves like a missing extra.
            val path = intent.getStringExtra("clazz")?.ifEmpty { null }
            if (path != null) {
                startActivity(Intent(this, Class.forName(path)))
            } else {
                LoginActivity.launch(this)
            }
        } catch (ignore: Throwable) {
            LoginActivity.launch(this)
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        quickLogin = createQuickLogin()
        // Either check failing hands off before EventBus registration and dialog creation, which
        // is why onDestroy and loadingDialog guard for that case.
        if (!quickLogin.isAvailable(this) || !UmcAuthHelper.hasLoginType()) {
            launchFallbackActivity()
            return
        }
        // Portrait is locked on every release except API 26 (O).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        EventBus.getDefault().register(this)
        loadingDialog = TipsDialog(this).apply {
            setCancelable(false)
        }
        // Only on first creation, so a recreated activity does not show the page or start a second
        // login.
        if (savedInstanceState == null) {
            quickLogin.showLoginPage(this)
            // isLoginSupported is passed as canSkipPrivacy: true logs in directly, false shows the
            // protocol dialog first.
            quickLogin.startLogin(this, QuickLoginListener(this, quickLogin.isLoginSupported))
        }
    }

    /**
     * Callbacks hold the activity weakly so a pending login does not keep it alive; each one
     * returns early once the activity is collected or finishing.
     */
    class QuickLoginListener(
        activity: LoginEmptyActivity,
        private val canSkipPrivacy: Boolean
    ) : LoginResultListener {
        private val activityRef = WeakReference(activity)

        private fun showToast(msg: String?) {
            val activity = activityRef.get() ?: return
            if (activity.isFinishing) return
            // Posts the tip to the UI thread; an empty or null message is dropped there.
            activity.runOnUiThread {
                if (msg.isNullOrEmpty()) return@runOnUiThread
                TipsUtils.show(activity, msg)
            }
        }

        override fun onSuccess(token: String) {
            val activity = activityRef.get() ?: return
            if (activity.isFinishing) return

            if (canSkipPrivacy) {
                activity.loginWithToken(token)
            } else {
                // Consent runs the same token login; declining reports a cancel and closes this
                // screen.
                ProtocolDialogHelper.showProtocolDialog(activity, doLogin = {
                    activity.loginWithToken(token)
                }, showLogin = {
                    CourierBridge.handleLoginCancel()
                    activity.finish()
                })
            }
        }

        override fun onCancel(msg: String?) {
            // Reported before the activity checks, so the cancel reaches CourierBridge even when
            // the activity is gone.
            CourierBridge.handleLoginCancel()
            val activity = activityRef.get() ?: return
            if (activity.isFinishing) return
            activity.finish()
        }

        override fun onError(msg: String?) {
            // The error text is shown, then the fallback page opens and this screen finishes.
            showToast(msg)
            val activity = activityRef.get() ?: return
            if (activity.isFinishing) return
            activity.launchFallbackActivity()
        }
    }

    /**
     * Exchanges the token via the strategy's loadUserInfo; non-2xx responses and missing bodies go
     * through onFailure with a null throwable, so they show the same network message and finish.
     */
    private fun loginWithToken(token: String?) {
        loadingDialog?.showLoading("正在登录..")
        quickLogin.loadUserInfo(this, token, object : Callback<LoginResponse> {
            override fun onResponse(
                call: Call<LoginResponse>,
                response: Response<LoginResponse>
            ) {
                if (!response.isSuccessful) {
                    onFailure(call, null)
                    return
                }
                val body = response.body()
                if (body == null) {
                    onFailure(call, null)
                    return
                }
                // Code 1 saves access token, refresh token and expiry, then continues via
                // onLoginCancelled; 4180 shows a ban dialog whose buttons both finish, one also
                // opening the feedback screen; any other code shows body.msg and finishes.
                if (body.code == 1) {
                    AccountHelper.saveLoginInfo(
                        this@LoginEmptyActivity,
                        body.data.ac_token,
                        body.data.rf_token,
                        body.data.expire
                    )
                    onLoginCancelled()
                } else if (body.code == 4180) {
                    loadingDialog?.dismiss()
                    DialogFactory.createBuilder(this@LoginEmptyActivity)
                        .setTitle("提示")
                        .setMessage("你的账号被系统封禁，如果有疑问可以通过邮箱申诉(support@service.example)")
                        .setNegativeButton("取消") { dialog, which ->
                            finish()
                        }
                        .setPositiveButton(
                            "去申诉"
                        ) { dialog, which ->
                            val feedbackService: ClfeedbackCourierClient? =
                                CourierManager.getInstance()
                                    .getModule(ClfeedbackCourierClient::class.java)
                            // When the feedback module is not registered, only finish() runs.
                            feedbackService?.enterFillFeedbackActivity(
                                this@LoginEmptyActivity,
                                null,
                                null,
                                null
                            )
                            finish()
                        }
                        .create()
                        .show()
                } else {
                    loadingDialog?.dismiss()
                    finish()
                    TipsUtils.show(this@LoginEmptyActivity, body.msg)
                }
            }

            override fun onFailure(call: Call<LoginResponse>, e: Throwable?) {
                loadingDialog?.dismiss()
                TipsUtils.show(this@LoginEmptyActivity, "网络错误，请稍后重试")
                finish()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Registration happens only past the early return in onCreate, so unregistering is
        // guarded.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        if (::quickLogin.isInitialized) {
            quickLogin.onInit(this)
        }
    }

    @Subscribe
    fun onEvent(event: LoginEvent) {
        // LoginEvent codes 1 and 2 both close this screen; other codes are ignored.
        if (event.code == 1 || event.code == 2) {
            finish();
        }
    }

    /**
     * Called once the tokens are saved in loginWithToken: hides the loading dialog and calls
     * LoginHelper.login with 3.
     */
    private fun onLoginCancelled() {
        loadingDialog?.dismiss()
        LoginHelper.login(3, this)
    }
}
