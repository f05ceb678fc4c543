/*
 * Runs the splash screen: once permissions are granted, it either forwards straight to the next
 * screen or starts a small task tree that loads a splash ad, and it registers a callback that
 * reports the device location. StartHandler holds the tasks. It runs background tasks on new
 * threads and the rest inline, and on each completion message it checks whether every task and
 * subtask is finished before posting NavigateRunnable, either at once or after a minimum display
 * time. Skip clicks, ad timeouts and a 3000 ms fallback message all end in that same runnable,
 * which picks the welcome, city list or main screen and finishes this activity. adShownTime, set
 * when an ad shows, is shared by the ad listener and the handler to choose that minimum time.
 */
package cn.branonex.newenergycar.ui

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import cn.branonex.adstatistic.facade.AdStatisticFacade
import cn.branonex.newenergycar.MainActivity
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.ad.EventLogger
import cn.branonex.newenergycar.api.DratetiaApi
import cn.branonex.newenergycar.api.PushApi
import cn.branonex.newenergycar.ui.location.CityListActivity
import cn.branonex.newenergycar.ui.welcome.AppWelcomeActivity
import cn.branonex.newenergycar.utils.IntentNavigator
import cn.branonex.newenergycar.utils.PermissionHelper
import cn.branonex.newenergycar.utils.PushHelper
import cn.branonex.newenergycar.utils.location.CityPrefs
import cn.branonex.newenergycar.utils.location.CommonStatusPrefs
import cn.branonex.newenergycar.utils.location.UserPrefs

import com.amap.api.location.AMapLocation
import com.bumptech.glide.Glide
import com.dratetia.libraries.login.courier.CourierHelper
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.gdt.splash.GdtSplashAd
import com.dratetia.support.ad.pangolin.c.a.SplashAdView
import com.dratetia.support.ad.view.AdStateListener
import com.dratetia.support.ad.view.splash.AdSplashView
import com.dratetia.support.ad.view.splash.CustomSplashProvider
import com.dratetia.support.ad.view.splash.DefaultSplashProvider
import com.dratetia.support.ad.view.splash.WebSplashProvider
import com.dratetia.support.cldata.ApiFactory
import com.dratetia.support.clutils.util.ActivityUtils
import com.dratetia.support.clutils.util.Logger
import com.dratetia.support.clutils.util.NetworkUtils
import com.dratetia.support.clutils.util.ScreenUtils
import com.dratetia.support.config.ConfigManager
import com.dratetia.support.location.LocationCache
import com.dratetia.support.location.LocationManager2
import com.dratetia.support.permission.PermissionDispatcher

import analytics.Analytics

import java.lang.ref.WeakReference
import java.util.LinkedList
import java.util.Locale
import java.util.Queue

class StartPageActivity : AppCompatActivity() {

    /**
     * Intent that started this activity, kept so IntentNavigator can forward it when the main
     * screen is opened.
     */
    private var launchIntent: Intent? = null
    private lateinit var startPagePermissionHelper: PermissionHelper
    /**
     * Posted by StartHandler when navigation is due, and run directly by startMainFlow for
     * launches that skip the ad.
     */
    private val startRunnable = NavigateRunnable(this) //跳首页runnable
    private lateinit var startHandler: StartHandler
    private lateinit var skipTextView: TextView
    private lateinit var skipProgressBar: ProgressBar
    private lateinit var skipLayout: View
    /**
     * Becomes true only when a GDT SDK ad is clicked; after that the GDT skip callback no longer
     * triggers handleSkipClick.
     */
    private var adDisplayed = false
    /**
     * Kept so onDestroy can cancel the countdown timer of the running ad task.
     */
    private var adTask: AdTask? = null

    /**
     * Plain forward to MainActivity, used by NavigateRunnable for an upgraded version.
     */
    private fun openMainActivity(activity: StartPageActivity) {
        IntentNavigator.forwardToActivity(activity, launchIntent, MainActivity::class.java)
    }

    /**
     * Used only on first launch, with the custom enter and exit animations.
     */
    private fun openWelcomeActivity(activity: StartPageActivity) {
        activity.startActivity(Intent(activity, AppWelcomeActivity::class.java))
        activity.overridePendingTransition(R.anim.activity_anim_enter, R.anim.activity_anim_exit)
    }

    //开屏广告界面任务
    private fun startAdTasks() {
        // ReadyTask completes immediately on its own thread, and its completion message makes the
        // handler run its subtasks, so AdTask starts only after ReadyTask has reported.
        val readyTask = ReadyTask(startHandler)
        val subTasks = readyTask.getSubTasks() // 子任务
        startHandler.addTask(readyTask)
        // The subtask is queued before runTasks, so it is already in ReadyTask's queue when the
        // completion message is handled on the main thread.
        subTasks.offer(AdTask(startHandler).also { adTask = it })
        startHandler.runTasks()
    }

    private fun initLoginCourier() {
        CourierHelper.clearLoginCache()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ConfigManager.getInstance().init(this)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_start_page)
        Logger.log("onCreate = [" + System.currentTimeMillis() + "]")
        launchIntent = intent
        Glide.with(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setLightStatusBar(window, true)
        }
        // The handler and views are bound before the notification check, so onDestroy can use
        // startHandler even when the activity finishes early.
        startHandler = StartHandler(this)
        skipTextView = findViewById(R.id.skip_tv)
        skipProgressBar = findViewById(R.id.progress_skip)
        skipLayout = findViewById(R.id.skip_layout)

        // A launch from a notification closes the splash at once, with no ad and no navigation.
        if (IntentNavigator.isNotificationIntent(launchIntent)) {
            finish()
            return
        }

        startPagePermissionHelper = PermissionHelper()
        // Both a grant and a denial arrive in onPermissionResult; a denial closes the activity.
        startPagePermissionHelper.requestPermissions(this, object : PermissionHelper.PermissionCallback {
            override fun onResult(granted: Boolean) {
                onPermissionResult(granted)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the ad countdown, and clears pending messages and any delayed NavigateRunnable, so
        // navigation cannot fire after destruction.
        adTask?.cancel()
        startHandler.removeCallbacksAndMessages(null)
    }

    override fun onPause() {
        super.onPause()
        Analytics.trackPause(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>, grantResults: IntArray) {
        // Results go only to PermissionDispatcher; the superclass is not called.
        PermissionDispatcher.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        Analytics.trackResume(this)
    }

    //权限回调
    protected fun onPermissionResult(granted: Boolean) {
        if (granted) {
            startMainFlow()
        } else {
            finish()
        }
    }

    /**
     * 定位上报区域信息
     */
    private class LocationReporter(private val appContext: Context, private val oldLatitude: String,
                                   private val oldLongitude: String) : LocationManager2.LocationCallback {
        /**
         * Limits each reporter to one report, even when onLocation is called repeatedly.
         */
        private var locationReported = false

        override fun onLocation(gcjLatLng: AMapLocation) {
            // Measures the distance from the stored coordinates; -1.0 counts as unknown and always
            // leads to a report, and otherwise a report needs a distance above 100 (150 reports,
            // 80 does not).
            val distance = LocationManager2.getInstance(appContext).distanceFromCoords(oldLatitude, oldLongitude)

            if (!locationReported && (distance == -1.0 || distance > 100)) {
                // Set before the requests are sent, so later callbacks skip even if those requests
                // fail.
                locationReported = true

                //已登录时上报位置
                if (UserPrefs.isLoggedIn(appContext)) {
                    // Only a logged-in user's position goes to the account API; enqueue(null)
                    // discards the response.
                    ApiFactory.create(DratetiaApi::class.java).updatePosition(gcjLatLng.latitude, gcjLatLng.longitude,
                            gcjLatLng.province, gcjLatLng.city, gcjLatLng.district,
                            gcjLatLng.address).enqueue(null)
                }
                //更新设备位置信息
                ApiFactory.create(PushApi::class.java).updateLocation(PushHelper.getPushToken(appContext),
                        "GAODE", gcjLatLng.cityCode)
                        .enqueue(null)
            }
        }

        /**
         * Failures are ignored and locationReported stays false, so a later fix can still be
         * reported.
         */
        override fun onFailure() {
        }

    }

    //处理跳过点击事件
    private fun handleSkipClick() {
        // Swaps the label for a spinner, then MESSAGE_SKIP_CLICKED cancels all tasks and navigates
        // without waiting.
        skipTextView.visibility = View.INVISIBLE
        skipProgressBar.visibility = View.VISIBLE
        startHandler.sendEmptyMessage(StartHandler.MESSAGE_SKIP_CLICKED)
    }

    //延迟2秒跳转
    private fun handleAdTimeout() {
        // Same UI change as a skip, but MESSAGE_AD_TIMEOUT delays navigation by 2000 ms.
        skipTextView.visibility = View.INVISIBLE
        skipProgressBar.visibility = View.VISIBLE
        startHandler.sendEmptyMessage(StartHandler.MESSAGE_AD_TIMEOUT)
    }

    //-------------------------------- Task Start ------------------------------

    /**
     * 任务基类
     */
    private abstract inner class StartTask(private val handler: StartHandler) : Runnable {
        /**
         * Set only when the task runs as a background task, so cancel can interrupt that thread.
         */
        var thread: Thread? = null
        private val subTasks = LinkedList<StartTask>()
        private var finished = false
        private var background = false

        /**
         * Returns the live queue; callers add subtasks to it directly.
         */
        fun getSubTasks(): Queue<StartTask> = this.subTasks

        /**
         * complete(false) marks the task unfinished but still makes the handler re-check readiness
         * and re-run this task's subtasks; the message crosses from worker threads to the main
         * thread.
         */
        fun complete(result: Boolean) {
            this.finished = result
            handler.sendMessage(handler.obtainMessage(StartHandler.MESSAGE_TASK_CHANGED, this))
        }

        fun isFinished(): Boolean = this.finished

        protected fun getHandler(): Handler = this.handler

        /**
         * Defaults to false through the field; subclasses override it.
         */
        open fun isBackgroundTask(): Boolean = this.background

        open fun cancel() {}
    }

    /**
     * Default ready task.
     */
    private inner class ReadyTask(handler: StartHandler) : StartTask(handler) {
        /**
         * Marks itself finished at once; because it is a background task, this runs on a new
         * thread and reaches the main thread only through the handler message.
         */
        override fun run() {
            complete(true)
        }

        override fun isBackgroundTask(): Boolean {
            return true
        }

        /**
         * Interrupts the worker thread if one was started.
         */
        override fun cancel() {
            super.cancel()
            if (this.thread != null) {
                this.thread!!.interrupt()
            }
        }
    }

    /**
     * 广告视图初始化任务
     */
    private inner class AdTask(handler: StartHandler, private val context: Context = applicationContext) : StartTask(handler) {
        /**
         * Created once, the first time an ad shows, and reused afterwards.
         */
        private var skipTimer: CountDownTimer? = null

        /**
         * Computes the pixel height of the logo area, so the ad view can be given the screen
         * height minus the logo.
         */
        private fun computeAdHeight(): Int {
            val options = BitmapFactory.Options()
            // Decodes only the bounds of the logo drawable, using the same density scaling the
            // resource would get.
            options.inJustDecodeBounds = true
            val typedValue = TypedValue()
            resources.getValue(R.drawable.ic_logo, typedValue, true)
            val densityDpi = typedValue.density
            if (densityDpi == 0) {
                options.inDensity = DisplayMetrics.DENSITY_DEFAULT
            } else if (densityDpi != TypedValue.DENSITY_NONE) {
                options.inDensity = densityDpi
            }
            options.inTargetDensity = resources.displayMetrics.densityDpi
            BitmapFactory.decodeResource(resources, R.drawable.ic_logo, options)
            val logoImageView = findViewById<View>(R.id.iv_logo)
            // Converts outHeight from inDensity to inTargetDensity, rounding half up: 100 px at
            // 160 for 480 gives (48000 + 80) / 160 = 300. The logo view's top and bottom margins
            // are added, and the cast throws unless its layout params are MarginLayoutParams.
            return (options.outHeight * options.inTargetDensity + (options.inDensity shr 1)) / options.inDensity +
                    (logoImageView.layoutParams as ViewGroup.MarginLayoutParams).topMargin +
                    (logoImageView.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
        }

        private fun startSkipTimer() {
            // The null check keeps later onAdShow calls from restarting the countdown.
            if (skipTimer == null) {
                // A 5000 ms countdown with 1000 ms ticks; its finish is the normal way the ad task
                // completes.
                skipTimer = object : CountDownTimer(5000, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        // Shows the rounded seconds left, e.g. 4600 ms becomes 5 before the label.
                        skipTextView.text = String.format(Locale.getDefault(), "%d 跳过",
                                Math.round(millisUntilFinished / 1000.toFloat()))
                        // The first tick shows 5 and leaves alpha alone; the next tick, near 4000
                        // ms, rounds to 4 and makes the skip area fully opaque.
                        if (Math.round(millisUntilFinished / 1000.toFloat()) <= 4) {
                            skipLayout.alpha = 1.0f
                        }
                    }

                    override fun onFinish() {
                        skipTextView.text = "跳过"
                        // Completing AdTask lets the handler navigate, subject to the 3000 ms
                        // minimum counted from adShownTime.
                        complete(true)
                    }
                }
                skipTextView.text = "跳过"
                skipTimer?.start()
            }
        }

        override fun run() {
            // Sets up the ad providers, the ids and the state listener before loadAd starts
            // loading.
            val adSplashView = findViewById<AdSplashView>(R.id.ad_splash_view)
            val heightLogo = computeAdHeight()
            // The GDT provider is given the skip label; its callback is ignored once a GDT ad has
            // been clicked.
            adSplashView.addProvider(GdtSplashAd(skipTextView) {
                if (!adDisplayed) {
                    handleSkipClick()
                }
            })
            // Sized to the full screen width and to the screen height minus the logo area from
            // computeAdHeight.
            adSplashView.addProvider(SplashAdView(ScreenUtils.getScreenWidth(context),
                    ScreenUtils.getScreenHeight(context) - heightLogo))
            adSplashView.addProvider(WebSplashProvider(object : WebSplashProvider.Listener {
                override fun onPageShown() {
                    // When a web page is shown, the countdown is cancelled, so its onFinish will
                    // not complete the task; only a skip or a listener event ends the splash.
                    if (null != skipTimer) {
                        skipTimer?.cancel()
                        skipLayout.alpha = 1.0f
                        skipTextView.text = "跳过"
                    }
                }
            }))
            adSplashView.addProvider(CustomSplashProvider(object : CustomSplashProvider.Listener {
                override fun onFinish() {
                    // Navigates at once when the custom splash finishes, unless the activity is
                    // already destroyed.
                    if (!ActivityUtils.isDestroyed(this@StartPageActivity)) {
                        startHandler.sendEmptyMessage(StartHandler.MESSAGE_SKIP_CLICKED)
                    }
                }

                override fun onError() {
                    adSplashView.visibility = View.GONE
                }
            }))

            adSplashView.addProvider(DefaultSplashProvider())
            val keyValue = AdStatisticFacade.getKeyValue("android_kp")
            val split: Array<String>

            if (TextUtils.isEmpty(keyValue)) {
                split = arrayOf("1770")
            } else {
                split = arrayOf(1770.toString())
            }
            adSplashView.ids = split
            adSplashView.setStateListener(object : AdStateListener {
                private var lastDownloadStart = 0L

                override fun onAdShow(adData: AdData) {
                    if (adData !is com.dratetia.support.ad.gdt.data.GDTAdData || !adData.isSdkAd()) {
                        // GDT SDK ads get skips through the callback given to GdtSplashAd; every
                        // other ad makes the label clickable here.
                        skipTextView.setOnClickListener(View.OnClickListener {
                            handleSkipClick()
                        })
                    }
                    // Removes the 3000 ms fallback from runTasks, so a shown ad is not cut off.
                    getHandler().removeMessages(StartHandler.MESSAGE_JUMP_APP_MAIN)
                    // Switches the handler's minimum display rule to 3000 ms counted from this
                    // moment.
                    adShownTime = System.currentTimeMillis()
                    startSkipTimer()
                }

                override fun onAdClose() {
                    // Only Pangolin ads end the splash on close.
                    if (adSplashView.getCurrentAd() is com.dratetia.support.ad.pangolin.data.PangolinAdData) {
                        handleSkipClick()
                    }
                }

                override fun onAdClick(adData: AdData) {
                    // SDK ad clicks stop the countdown and navigate 2000 ms later; any other click
                    // records a preference flag and navigates at once.
                    if ((adData is com.dratetia.support.ad.pangolin.data.PangolinAdData && adData.isSdkAd() ||
                                    (adData is com.dratetia.support.ad.gdt.data.GDTAdData && adData.isSdkAd()))) {
                        // True only for GDT, which blocks its skip callback in the GDT provider.
                        adDisplayed = adData is com.dratetia.support.ad.gdt.data.GDTAdData
                        if (null != skipTimer) {
                            skipTimer?.cancel()
                            skipTextView.text = "跳过"
                        }
                        handleAdTimeout()
                    } else {
                        CommonStatusPrefs.setBoolean(this@StartPageActivity,
                                "whether_invoke_home_page_picture_url", true)
                        handleSkipClick()
                    }
                }

                override fun onAdSkip() {
                    System.currentTimeMillis()
                    // Skip and finish both complete the task; repeated completions are harmless
                    // because the handler ignores them once dispatched is set.
                    complete(true)
                }

                override fun onAdFinish() {
                    complete(true)
                }

                override fun onDownloadFinish() {
                    System.currentTimeMillis()
                }

                override fun onDownloadStart() {
                    lastDownloadStart = System.currentTimeMillis()
                }
            })
            // Called last, so all providers, ids and the listener are in place when loading
            // starts.
            adSplashView.loadAd(this@StartPageActivity)
        }

        /**
         * Called from onDestroy and from runQueuedTasks; it stops the countdown and resets the
         * label.
         */
        override fun cancel() {
            super.cancel()
            if (this.skipTimer != null) {
                skipTimer?.cancel()
                skipTextView.text = "跳过"
            }
        }

        /**
         * Runs inline on the main thread because it touches views.
         */
        override fun isBackgroundTask(): Boolean {
            return false
        }
    }

    /**
     * 状态处理
     */
    private class StartHandler(activity: StartPageActivity) : Handler() {
        /**
         * Task completion, forced jump, skip, and ad timeout (jump after 2000 ms) messages.
         */
        companion object {
            const val MESSAGE_TASK_CHANGED = 1
            const val MESSAGE_JUMP_APP_MAIN = 2
            const val MESSAGE_SKIP_CLICKED = 3
            const val MESSAGE_AD_TIMEOUT = 4
        }

        /**
         * Top-level tasks only; subtasks live in each task's own queue.
         */
        private val tasks = LinkedList<StartTask>()
        /**
         * A weak reference, so pending messages do not keep the activity strongly reachable.
         */
        private val activityRef: WeakReference<StartPageActivity>
        /**
         * Once true, task completion messages are ignored; it is set here on dispatch and by
         * NavigateRunnable.
         */
        private var dispatched = false
        private val startTime: Long
        private var defaultTime: Long = 0

        init {
            activityRef = WeakReference(activity)
            ScreenUtils.getVersionCode(activity)
            CommonStatusPrefs.getWelcomeAppCode(activity)
            UserPrefs.isLoggedIn(activity)
            // Start of the no-ad minimum display window.
            startTime = System.currentTimeMillis()
        }

        fun setDispatched(value: Boolean) {
            dispatched = value
        }

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MESSAGE_TASK_CHANGED -> {
                    if (dispatched) return
                    val task = msg.obj as StartTask
                    val subTasks = task.getSubTasks()

                    // Re-runs the completed task's subtasks; ReadyTask completes once, so AdTask
                    // is started once.
                    for (subTask in subTasks) {
                        if (subTask.isBackgroundTask()) {
                            subTask.thread = Thread(subTask)
                            subTask.thread?.start()
                        } else {
                            subTask.run()
                        }
                    }
                    // Navigation waits until the whole task tree reports finished.
                    if (allTasksReady(tasks)) {
                        //已完成
                        Logger.log("time2 = [" + System.currentTimeMillis() + "]")
                        dispatched = true
                        val interval: Long

                        // With no ad, the minimum is 1800 ms from start: ready at 500 ms means a
                        // delay of 1300 ms. With an ad, it is 3000 ms from the show: a timer end
                        // at 5000 ms posts at once.
                        if (adShownTime == 0L) {
                            defaultTime = 1800L
                            interval = System.currentTimeMillis() - startTime
                        } else {
                            defaultTime = 3000L
                            interval = System.currentTimeMillis() - adShownTime
                        }
                        Logger.log("interval = [" + interval + "]")

                        if (interval > defaultTime) {
                            activityRef.get()?.let {
                                if (!it.isFinishing) {
                                    post(it.startRunnable)
                                }
                            }
                        } else {
                            activityRef.get()?.let {
                                if (!it.isFinishing) {
                                    postDelayed(it.startRunnable, defaultTime - interval)
                                }
                            }
                        }
                    }
                }
                MESSAGE_JUMP_APP_MAIN, MESSAGE_SKIP_CLICKED -> {
                    // Clears every pending message and callback, including a delayed navigation,
                    // then cancels every task and posts the runnable once.
                    removeCallbacksAndMessages(null)
                    runQueuedTasks(tasks)
                    activityRef.get()?.let {
                        if (!it.isFinishing) {
                            post(it.startRunnable)
                        }
                    }
                }
                MESSAGE_AD_TIMEOUT -> {
                    // Drops the fallback and any other pending work, then forces a jump 2000 ms
                    // later.
                    removeCallbacksAndMessages(null)
                    sendEmptyMessageDelayed(MESSAGE_JUMP_APP_MAIN, 2000)
                }
            }
        }
        //判断闪屏页所有任务是否完成
        private fun allTasksReady(tasks: Queue<StartTask>): Boolean {
            // An empty queue counts as ready; a task counts only if it is finished and its
            // subtasks are ready, checked recursively.
            var ready = true
            for (task in tasks) {
                if (!task.isFinished()) {
                    ready = false
                    break
                }

                if (task.getSubTasks().size > 0) {
                    ready = allTasksReady(task.getSubTasks())
                    if (!ready) {
                        break
                    }
                }
            }
            return ready
        }

        /**
         * Must be called before runTasks; later additions are only seen by the readiness check.
         */
        fun addTask(task: StartTask) {
            tasks.add(task)
        }

        /**
         * Starts each top-level task, then schedules a forced jump after 3000 ms unless onAdShow
         * removes it.
         */
        fun runTasks() {
            for (task in tasks) {
                if (task.isBackgroundTask()) {
                    task.thread = Thread(task)
                    task.thread?.start()
                } else {
                    task.run()
                }
            }
            sendEmptyMessageDelayed(MESSAGE_JUMP_APP_MAIN, 3000)
        }

        /**
         * 停止任务
         */
        fun runQueuedTasks(tasks: Queue<StartTask>) {
            // Cancels depth-first, subtasks before their parent.
            for (task in tasks) {
                if (task.getSubTasks().size > 0) {
                    runQueuedTasks(task.getSubTasks())
                }
                task.cancel()
            }
        }
    }

    /**
     * 首页页面跳转事件
     */
    private inner class NavigateRunnable(private val activity: StartPageActivity) : Runnable {

        override fun run() {
            // Without a network only a toast is shown; navigation still goes ahead.
            if (NetworkUtils.isNetworkUnavailable(activity.applicationContext)) {
                Toast.makeText(activity, "没有可用网络，请确认已连接网络！", Toast.LENGTH_LONG).show()
            }

            // Stops any later completion message from scheduling a second navigation.
            startHandler.setDispatched(true)

            val versionCode = ScreenUtils.getVersionCode(this@StartPageActivity)
            //已记录的version code
            val appCode = CommonStatusPrefs.getWelcomeAppCode(this@StartPageActivity)
            //首次进入app
            val firstLaunch = appCode == -1
            //当前版本大于已记录的版本
            val upgraded = versionCode > appCode

            // Recorded 12 and current 12 gives a normal launch, which logs the event and opens the
            // city list once or else MainActivity; recorded 12 and current 13 opens MainActivity
            // directly.
            if (!firstLaunch && !upgraded) {
                EventLogger.logEventWithValue(this@StartPageActivity, "101_splash", "进入app")
                if (CityPrefs.isFirstShow(this@StartPageActivity)) {
                    CityListActivity.launch(activity)
                } else {
                    IntentNavigator.forwardToActivity(activity, activity.launchIntent, MainActivity::class.java)
                }
            } else if (firstLaunch) {
                openWelcomeActivity(activity)
            } else {
                openMainActivity(activity)
            }
            // Every branch closes the splash after starting the next screen.
            activity.finish()
        }

    }

    protected fun startMainFlow() {
        initLoginCourier()
        // Launches from source 1 navigate at once, with no ad and no location reporting.
        if (IntentNavigator.isFromSource(launchIntent, 1)) {
            startRunnable.run()
            finish()
        } else {
            startAdTasks()
            skipTextView.setOnClickListener{handleSkipClick()}
            val mLocManager = LocationManager2.getInstance(applicationContext)
            // Coordinates saved earlier, with "0" when none are stored; LocationReporter compares
            // new fixes against them.
            val latitude = LocationCache.getString2(this, "pre_location_lat", "0")
            val longitude = LocationCache.getString2(this, "pre_location_lng", "0")
            // The callback is added before startLocation, so the first fix reaches it.
            mLocManager.addCallback(LocationReporter(applicationContext, latitude, longitude))
            mLocManager.startLocation()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any returning activity result requests the permissions again and routes the outcome
        // through the same callback.
        startPagePermissionHelper.requestPermissions(this, object : PermissionHelper.PermissionCallback {
            override fun onResult(granted: Boolean) {
                onPermissionResult(granted)
            }
        })
    }

    /**
     * 设置MIUI状态栏深色模式
     */
    fun setLightStatusBar(activityWindow: Window?, darkMode: Boolean): Boolean {
        // Looks up the flag and setExtraFlags by reflection; returns true only when both exist and
        // the call succeeds, and any exception gives false.
        var result = false
        if (activityWindow != null) {
            val clazz = activityWindow.javaClass
            try {
                val clazzParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                val field = clazzParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
                val darkModeFlag = field.getInt(clazzParams)
                val extraFlagField = clazz.getMethod("setExtraFlags", Int::class.javaPrimitiveType!!,
                        Int::class.javaPrimitiveType!!)
                if (darkMode) {
                    // With the flag as the mask, true sets the bit and false clears it.
                    extraFlagField.invoke(activityWindow, darkModeFlag, darkModeFlag)//添加黑色图标
                } else {
                    extraFlagField.invoke(activityWindow, 0, darkModeFlag)//去掉黑色图标
                }
                result = true
            } catch (e: Exception) {

            }
        }
        return result
    }

    companion object {
        /**
         * 0 means no ad has shown; onAdShow sets it and StartHandler reads it to pick the minimum
         * display time.
         */
        var adShownTime = 0L // 广告展示时间
    }
}
