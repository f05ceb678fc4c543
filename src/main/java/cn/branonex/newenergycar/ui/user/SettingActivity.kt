/*
 * Settings screen that routes each row's click to one action: sign out, about page, user protocol,
 * password reset, cache clearing or app update. initViews binds the views and hides the sign-out
 * and password rows for logged-out users. It then starts an update check and a background
 * cache-size count. The update callback sets hasNewVersion, which the version row reads later to
 * choose between starting an update and showing a toast. Sign-out runs through an asynchronous
 * logout call, while cache counting and clearing run on plain threads that post their results back
 * with runOnUiThread.
 */
package cn.branonex.newenergycar.ui.user

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.ad.AppInitializer
import cn.branonex.newenergycar.ad.EventLogger
import cn.branonex.newenergycar.api.PassportApi
import cn.branonex.newenergycar.api.PushApi
import cn.branonex.newenergycar.base.BaseActivity2
import cn.branonex.newenergycar.model.BaseResponse
import cn.branonex.newenergycar.ui.common.browser.CommonBrowserActivity
import cn.branonex.newenergycar.utils.location.UserPrefs
import cn.branonex.newenergycar.utils.AppUpdateHelper
import cn.branonex.newenergycar.utils.FileUtils
import cn.branonex.newenergycar.utils.PushHelper
import cn.branonex.newenergycar.widget.dialog.LoadingDialog
import com.dratetia.libraries.clui.dialog.DialogFactory
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.libraries.login.ResetPasswordActivity
import com.dratetia.libraries.login.event.LoginEvent
import com.dratetia.support.cldata.ApiFactory
import com.dratetia.support.clupdate.UpdateCheckCallback
import com.dratetia.support.clupdate.UpdateChecker
import com.dratetia.support.clupdate.UpdateResponse
import com.dratetia.support.clutils.util.DeviceUuid
import com.dratetia.support.clutils.util.IoUtils
import com.dratetia.support.clutils.util.ScreenUtils
import com.bumptech.glide.Glide
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.text.DecimalFormat

/**
 * 设置界面
 */
class SettingActivity : BaseActivity2(), View.OnClickListener {

    private lateinit var signOutView: View
    private lateinit var loadingDialog: ProgressDialog
    private lateinit var aboutLayout: RelativeLayout
    private lateinit var protocolLayout: RelativeLayout
    private lateinit var pwdLayout: RelativeLayout
    private lateinit var versionLayout: RelativeLayout
    private lateinit var cleanAppView: View
    private lateinit var cacheSizeView: TextView
    private lateinit var versionView: TextView

    /**
     * Set only by UpdateCallback and false until the check answers, so a tap on the version row
     * before then shows the up-to-date toast.
     */
    private var hasNewVersion: Boolean = false

    override fun getLayoutId(): Int = R.layout.activity_setting

    /**
     * The title is set before the views are bound, and initViews20 ends by starting the update
     * check and cache count, so both begin as soon as the screen is built.
     */
    override fun initViews() {
        setupTitle()
        initViews20()
    }

    private fun setupTitle() {
        toolbar.setTitle("设置")
    }

    private fun initViews20() {
        signOutView = findViewById(R.id.signOutButton)
        aboutLayout = findViewById(R.id.rlAbout)
        protocolLayout = findViewById(R.id.rlProtocol)
        pwdLayout = findViewById(R.id.rlPwd)
        versionLayout = findViewById(R.id.rlVersion)
        cleanAppView = findViewById(R.id.rlCleanApp)
        cacheSizeView = findViewById(R.id.setting_cache_size)
        versionView = findViewById(R.id.setting_version)
        if (UserPrefs.isLoggedIn(this)) {
            signOutView.visibility = View.VISIBLE
        } else {
            signOutView.visibility = View.GONE
        }
        signOutView.setOnClickListener(this)
        protocolLayout.setOnClickListener(this)
        pwdLayout.setOnClickListener(this)
        cleanAppView.setOnClickListener(this)
        versionLayout.setOnClickListener(this)
        aboutLayout.setOnClickListener(this)
        pwdLayout.visibility = if (!UserPrefs.isLoggedIn(this)) View.GONE else View.VISIBLE
        // Shows the installed version name with a "v" prefix, which the update callback replaces
        // with a notice when a newer version exists.
        versionView.text = "v" + ScreenUtils.getVersionName(this)
        checkAppUpdate()
        calcCacheSize()
    }

    /**
     * Receives the update check result; only a positive result changes the UI, turning the version
     * label into a half-transparent red notice, and a negative result leaves the version text as
     * it is.
     */
    private inner class UpdateCallback : UpdateCheckCallback() {

        override
        fun onUpdateChecked(updateResponse: UpdateResponse) {
            hasNewVersion = updateResponse.hasUpdate
            if (hasNewVersion) {
                versionView.text = "发现一个新版本"
                versionView.setTextColor(Color.parseColor("#88ff0000"))
            }
        }
    }

    /**
     * Identifies the device to the update checker by the string form of its DeviceUuid.
     */
    private fun checkAppUpdate() {
        val builder = DeviceUuid.getInstance(this)
        val id = builder.uuid.toString()
        UpdateChecker.checkUpdate(this, id, UpdateCallback())
    }

    /**
     * 计算缓存大小
     */
    private fun calcCacheSize() {
        // Recursive sizing of two cache trees can be slow, so it runs on a background thread, and
        // only the final text is set on the UI thread.
        object : Thread() {
            override
            fun run() {

                val cacheDir = FileUtils.getCacheDirectory(this@SettingActivity)
                val imageLoaderCacheDir = File(cacheDir, "uil-images")
                val cacheFileSize = calcFileSize(imageLoaderCacheDir)

                val cache = Glide.getPhotoCacheDir(this@SettingActivity)
                val glideCacheSize = calcFileSize(cache)

                // Bytes from both caches are shown as megabytes with two decimals, e.g. 3,145,728
                // bytes gives 3,145,728 / 1024 / 1024 = 3.00, displayed as "3.00MB".
                val total = (cacheFileSize + glideCacheSize).toDouble()
                val decimalFormat = DecimalFormat("0.00")
                val cacheSize = decimalFormat.format(total / 1024 / 1024) + "MB"

                runOnUiThread { cacheSizeView.text = cacheSize }

            }
        }.start()
    }

    /**
     * 显示提示退出的对话框
     */
    private fun showSignOutDialog() {
        // A new progress dialog is built on each call and kept in the field so that the logout
        // callbacks below can dismiss it.
        loadingDialog = ProgressDialog(this)
        loadingDialog.setMessage("正在退出...")
        loadingDialog.setCancelable(false)
        DialogFactory.createBuilder(this)
                .setTitle("确定退出?")
                .setPositiveButton("确定") { dialog, which ->
                    loadingDialog.show()
                    // Logout counts as successful only when the HTTP call succeeds and the body's
                    // code converts to 1. Any other code dismisses the dialog and shows the
                    // server's msg. An HTTP error is passed to onFailure with a null throwable,
                    // which shows the network-error tip.
                    ApiFactory.create(PassportApi::class.java)
                            .logout()
                            .enqueue(object : retrofit2.Callback<BaseResponse> {
                                override fun onResponse(call: retrofit2.Call<BaseResponse>, response: retrofit2.Response<BaseResponse>) {
                                    if (response.isSuccessful) {
                                        val body = response.body()
                                        if (body?.code?.toInt() == 1) {
                                            // 清除缓存
                                            UserPrefs.clearUserInfo(this@SettingActivity)
                                            // Local user info and cookies are cleared first, so
                                            // the app is in a logged-out state even if the unbind
                                            // call below fails.
                                            ScreenUtils.clearCookies(this@SettingActivity)

                                            // 退出消息通知提交
                                            val registrationId = PushHelper.getPushToken(this@SettingActivity)
                                            // The push unbind runs without waiting for a reply:
                                            // both of its callbacks are empty, and the activity
                                            // finishes without waiting for it.
                                            ApiFactory.create(PushApi::class.java)
                                                    .unbindDevice(registrationId)
                                                    .enqueue(object : retrofit2.Callback<String> {
                                                        override fun onResponse(call: retrofit2.Call<String>, response: retrofit2.Response<String>) {}

                                                        override fun onFailure(call: retrofit2.Call<String>, t: Throwable) {}
                                                    })

                                            // 退出成功
                                            loadingDialog.dismiss()
                                            // Logout is announced twice, as a local broadcast with
                                            // the action receiver_loginout_success and as
                                            // LoginEvent(3) on the default EventBus, so listeners
                                            // of either mechanism hear of it.
                                            val loginSuccess = Intent("receiver_loginout_success")
                                            LocalBroadcastManager.getInstance(this@SettingActivity).sendBroadcast(loginSuccess)

                                            EventBus.getDefault().post(LoginEvent(3))
                                            finish()
                                            // Returning here skips the failure path below, which
                                            // would otherwise dismiss the dialog again and show a
                                            // tip.
                                            return
                                        }
                                        loadingDialog.dismiss()
                                        TipsUtils.show(AppInitializer.getApplication(), body?.msg)
                                    } else {
                                        onFailure(call, null)
                                    }
                                }

                                override fun onFailure(call: retrofit2.Call<BaseResponse>, t: Throwable?) {
                                    loadingDialog.dismiss()
                                    TipsUtils.show(AppInitializer.getApplication(), "网络错误，请重试")
                                }
                            })
                }
                .setNegativeButton("取消", null)
                .show()
    }

    override
    fun onClick(v: View) {
        // After the base class handles the click, the view is matched by identity against the
        // bound rows; a view that matches none of them does nothing more here.
        super.onClick(v)
        if (v === signOutView) {
            showSignOutDialog()
            // The event is logged when the dialog opens rather than after confirmation, so
            // cancelled attempts are counted too.
            EventLogger.logEventWithValue(this, "101_settings", "退出登录")
        } else if (v === aboutLayout) {
            EventLogger.logEventWithValue(this, "101_settings", "关于我们")
            AboutActivity.start(this)
        } else if (v === protocolLayout) {
            EventLogger.logEventWithValue(this, "101_settings", "用户协议")
            val intent = Intent(v.context, CommonBrowserActivity::class.java)
            // The in-app browser receives the page through the news_url extra, together with
            // extra_type 1.
            intent.putExtra("news_url", "https://h5.app.example/2017/user_protocol/user_protocol_1.html")
            intent.putExtra("extra_type", 1)
            startActivity(intent)
        } else if (v === pwdLayout) {
            val intent = Intent(this, ResetPasswordActivity::class.java)
            // Prefills the reset screen with the stored phone number and passes "update" in the
            // from extra.
            intent.putExtra("phone_number", UserPrefs.loadUserInfo(this).phone)
            intent.putExtra("from", "update")
            startActivity(intent)
        } else if (v === cleanAppView) {
            DialogFactory.createBuilder(this)
                    .setTitle("确定要清空缓存?")
                    .setPositiveButton("确定") { dialog, which ->
                        clearCache()
                        dialog.dismiss()
                    }
                    .setNegativeButton("取消", null)
                    .show()
        } else if (v === versionLayout) {
            // The result depends on whether the asynchronous update check has already answered;
            // see hasNewVersion.
            if (hasNewVersion) {
                AppUpdateHelper.startUpdate(this)
            } else {
                Toast.makeText(v.context, "已经是最新版啦！", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 清空缓存
     */
    fun clearCache() {
        // A loading dialog stays up while the image-loader folder and Glide's disk cache are
        // deleted on a background thread, and the size label is then reset to "0.00MB".
        val dialog = LoadingDialog(this)
        dialog.show()
        object : Thread() {
            override
            fun run() {

                val cacheDir = FileUtils.getCacheDirectory(this@SettingActivity)
                val imageLoaderCacheDir = File(cacheDir, "uil-images")
                IoUtils.deleteFile(imageLoaderCacheDir)

                // Glide's clearDiskCache has to run off the main thread, which is why it is called
                // inside this thread; it is skipped once the activity is finishing or destroyed.
                if (!isFinishingOrDestroyed) {
                    Glide.get(this@SettingActivity as Context).clearDiskCache()
                }


                runOnUiThread {
                    cacheSizeView.text = "0.00MB"
                    // The dialog is dismissed only while the activity is still alive, so no
                    // dismiss is sent to a window that is being torn down.
                    if (!isFinishingOrDestroyed) {
                        dialog.dismiss()
                    }
                }
            }
        }.start()
    }

    /**
     * 计算文件的大小
     */
    private fun calcFileSize(file: File?): Long {
        // Sizes are summed recursively: a directory adds up its children, a file gives its length,
        // and null gives 0. A folder holding 100- and 250-byte files plus a subfolder with a
        // 50-byte file gives 400. A missing path gives 0 through File.length.
        if (file == null) {
            return 0
        }
        var size = 0L
        if (file.isDirectory) {
            for (child in file.listFiles()) {
                size += calcFileSize(child)
            }
        } else {
            size = file.length()
        }
        return size
    }

    companion object {

        /**
         * 打开设置界面
         */
        fun start2(context: Context) {
            // Opens the settings screen with a plain intent that carries no extras.
            val intent = Intent(context, SettingActivity::class.java)
            context.startActivity(intent)
        }
    }

}
