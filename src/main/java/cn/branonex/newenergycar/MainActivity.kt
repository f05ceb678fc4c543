/*
 * Hosts the app's bottom-tab screen, with TabViewModel between a TabLayout and the fragment in the
 * content area. The tab list arrives through tabsLiveData1, which builds a TabFragmentController.
 * Tab requests from intents and taps go to selectTab and come back through tabPosition, which
 * syncs the TabLayout and swaps the fragment. On start it may show a pending ad download prompt,
 * sends two background requests and registers on EventBus so that a CityPickEventMarker starts a
 * two-step tab guide. The back key is taken over for a rotate-to-portrait or press-twice-to-exit
 * rule.
 */
package cn.branonex.newenergycar

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import cn.branonex.newenergycar.base.ShareActivity
import cn.branonex.newenergycar.event.CityPickEventMarker
import cn.branonex.newenergycar.extra.livedata.LiveDataObserver
import cn.branonex.newenergycar.model.BaseResponse
import cn.branonex.newenergycar.model.DataResponse
import cn.branonex.newenergycar.model.forum.ForumConfigModel
import cn.branonex.newenergycar.state.NetworkState
import cn.branonex.newenergycar.tabs.TabViewModel
import cn.branonex.newenergycar.ui.DownloadDialogHelper
import cn.branonex.newenergycar.utils.AppUpdateHelper
import cn.branonex.newenergycar.utils.IntentNavigator
import cn.branonex.newenergycar.utils.getFeedService
import cn.branonex.newenergycar.utils.isActivityAlive
import cn.branonex.newenergycar.utils.location.CommonStatusPrefs
import cn.branonex.newenergycar.utils.location.ConfigPrefs
import cn.branonex.newenergycar.widget.guide.model.Highlight
import cn.branonex.newenergycar.widget.guide.model.HighlightModel
import cn.branonex.newenergycar.widget.guidelayer.GuideManager
import cn.branonex.newenergycar.widget.guidelayer.core.GuideStep
import cn.branonex.newenergycar.widget.guidelayer.listener.GuideListener
import com.dratetia.libraries.clcommunity.util.statEvent
import com.dratetia.libraries.login.courier.CourierHelper
import com.dratetia.support.ad.AdManager
import com.dratetia.support.ad.data.CLAdData
import com.dratetia.support.ad.view.DismissCallback
import com.dratetia.support.clad.advert.AdManager as ClAdManager
import com.google.android.material.tabs.TabLayout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.jvm.JvmStatic
import account.AccountHelper
import analytics.Analytics
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The activity listens to its own TabLayout so that user taps are forwarded to the view model
 * instead of switching fragments directly.
 */
class MainActivity : ShareActivity(), TabLayout.OnTabSelectedListener {

    private lateinit var tabLayout: TabLayout
    /**
     * Null until tabsLiveData1 first emits; calls made through ?. before then do nothing.
     */
    private var tabController: TabFragmentController? = null
    private lateinit var mainViewModel: TabViewModel
    /**
     * Time in ms of the last back press that showed the exit toast; 0 means none yet, so the first
     * press always shows it.
     */
    private var lastBackPressTime: Long = 0

    companion object {
        @JvmStatic
        fun start(context: Context, tabIndex: Int = -1) {
            val intent = Intent(context, MainActivity::class.java)
            // A negative index adds no extra, so the receiver reads its default of -1, the same
            // value it gets when no tab is asked for.
            if (tabIndex >= 0) {
                intent.putExtra("tabIndex", tabIndex)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun initViews() {
        // The flag is one-shot: it is cleared before the prompt is shown, so each time it is set
        // gives at most one prompt, even when no ad data is found.
        if (CommonStatusPrefs.getBoolean(this, "whether_invoke_home_page_picture_url", false)) {
            CommonStatusPrefs.setBoolean(this, "whether_invoke_home_page_picture_url", false)
            val adData = AdManager.findAdData("1770")
            adData?.let { ad ->
                DownloadDialogHelper.showDownloadConfirm(this, ad) {
                    ad.handleClick(DismissCallback(this))
                    if (ad is CLAdData) {
                        val clAdData = ad
                        TextUtils.isEmpty(clAdData.downloadUrl)
                    }
                }
            }
        }
        
        CourierHelper.initLogin(this)
        // Registration here is paired with unregister in onDestroy; the onEvent subscriber below
        // depends on it.
        EventBus.getDefault().register(this)
        
        // The type is nullable: a null intent gives null rather than -1, and either value is
        // passed unchanged to selectTab.
        val tabIndex = intent?.getIntExtra("tabIndex", -1)
        
        mainViewModel = ViewModelProviders.of(this).get(TabViewModel::class.java)
        tabLayout = findViewById(R.id.tab)
        tabLayout.addOnTabSelectedListener(this)
        
        // Each emission builds a fresh controller and fresh tab views from the list; initFragments
        // detaches any fragments restored under the same tags before a tab is chosen.
        mainViewModel.tabsLiveData1.observe(this, LiveDataObserver { tabs ->
            tabController = TabFragmentController(this, R.id.content, tabLayout, tabs)
            tabController?.initFragments()
            // adding the first tab selected it; the tab the intent asks for comes after
            mainViewModel.selectTab(tabIndex)
        })
        
        // This is the single path for changing the visible tab. The TabLayout is updated only when
        // its tab is not already selected, so a tap that began in onTabSelected does not select
        // the same tab again. The fragment switch is left to the controller, which ignores
        // out-of-range positions such as -1.
        mainViewModel.tabPosition.observe(this, LiveDataObserver { position ->
            val tab = tabLayout.getTabAt(position)
            if (tab?.isSelected == false) {
                tab.select()
            }
            tabController?.selectTab(position)
        })
        
        // selectTab is called here as well as in the tab-list observer; until the controller
        // exists, the position observer can only update the TabLayout.
        mainViewModel.initTabs()
        mainViewModel.selectTab(tabIndex)
        // This call and the one in onNewIntent both hand the intent on, so a browser request
        // arrives the same way whether the activity is new or reused.
        IntentNavigator.openBrowserFromIntent(this, intent)
        AppUpdateHelper.checkUpdateIfNeeded(this)
        
        loadAppConfig()
        loadForumData()
    }

    private fun loadAppConfig() {
        // The request is made only when AccountHelper reports a logged-in user; its callbacks run
        // after initViews has returned.
        val isLoggedIn = AccountHelper.isLogin(this)
        if (isLoggedIn) {
            getFeedService().getLoginReport().enqueue(object : Callback<DataResponse<BaseResponse>> {
                override fun onResponse(call: Call<DataResponse<BaseResponse>>?, response: Response<DataResponse<BaseResponse>>?) {
                    val body = response?.body()
                    if (body != null) {
                        if (body.code == 1) {
                            // Nothing to do on success.
                        } else {
                            var msg = body.message
                            // An empty message counts as missing, so both null and "" fall back to
                            // the fixed server-error text below.
                            if (msg == null || msg.length <= 0) {
                                msg = null
                            }
                            if (msg == null) {
                                msg = "服务器异常，无法获取数据"
                            }
                            NetworkState.Failed(msg)
                        }
                    } else {
                        NetworkState.Running
                    }
                }

                override fun onFailure(call: Call<DataResponse<BaseResponse>>?, t: Throwable?) {
                    NetworkState.Finished
                }
            })
        }
    }

    private fun loadForumData() {
        // Unlike the login report, this request is sent whether or not the user is logged in.
        getFeedService().getCommonConfig().enqueue(object : Callback<DataResponse<ForumConfigModel>> {
            override fun onResponse(call: Call<DataResponse<ForumConfigModel>>?, response: Response<DataResponse<ForumConfigModel>>?) {
                val body = response?.body()
                if (body != null) {
                    // Only code 1 counts as success; the returned data is then saved through
                    // ConfigPrefs with this activity as context.
                    if (body.code == 1) {
                        val data = body.data
                        ConfigPrefs.saveConfig(data, this@MainActivity)
                    } else {
                        var msg = body.message
                        if (msg == null || msg.length <= 0) {
                            msg = null
                        }
                        if (msg == null) {
                            msg = "服务器异常，无法获取数据"
                        }
                        NetworkState.Failed(msg)
                    }
                } else {
                    NetworkState.Running
                }
            }

            override fun onFailure(call: Call<DataResponse<ForumConfigModel>>?, t: Throwable?) {
                NetworkState.Finished
            }
        })
    }

    /**
     * First of two chained overlays: when this one is removed, the listener opens showMineGuide,
     * so the forum tab hint is followed by the mine tab hint.
     */
    private fun showForumGuide() {
        // The EventBus event can arrive at any time while the activity is registered, so the
        // overlay is built only while the activity is alive.
        if (isActivityAlive()) {
            val guideManager = GuideManager.with(this)
            guideManager.setLabel("forum_tab")
            val highLightModel = HighlightModel.newInstance()

            // Tab position 2 is highlighted; with fewer than three tabs getTabAt returns null, and
            // a null view is passed on.
            val tabAt = tabLayout.getTabAt(2)
            guideManager.addStep(
                highLightModel.addHighLight(tabAt?.customView, Highlight.Shape.RECTANGLE)
                    .setLayoutRes(R.layout.guide_view_forum_tab_layout)
            )

            guideManager.setGuideListener(object : GuideListener {
                override fun onRemoved(guideStep: GuideStep?) {
                    showMineGuide()
                }

                override fun onShowed(guideStep: GuideStep?) {}
            })
            guideManager.show()
        }
    }

    private fun showMineGuide() {
        if (isActivityAlive()) {
            val guideManager = GuideManager.with(this)
            guideManager.setLabel("mine_tab")
            val highLightModel = HighlightModel.newInstance()
            
            // Position 3, the tab after the forum one; the same null rule applies.
            val tabAt = tabLayout.getTabAt(3)
            guideManager.addStep(
                highLightModel.addHighLight(tabAt?.customView, Highlight.Shape.RECTANGLE)
                    .setLayoutRes(R.layout.guide_view_mine_tab_layout)
            )

            // The empty listener ends the guide chain here.
            guideManager.setGuideListener(object : GuideListener {
                override fun onShowed(guideStep: GuideStep?) {}
                override fun onRemoved(guideStep: GuideStep?) {}
            })
            guideManager.show()
        }
    }

    /**
     * Every back key event, down and up, is consumed by returning true, so the system never
     * handles it. In landscape a press only forces portrait. Otherwise only an ACTION_DOWN with
     * repeatCount 0 counts, so holding the key or its ACTION_UP is not taken as a second press.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else if (event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) {
                handleBackPress()
            }
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    private fun handleBackPress() {
        // Press twice to exit: with lastBackPressTime at 0, a press at 10000 ms gives 10000 >
        // 2000, which records 10000 and shows the toast. A press at 11500 gives 1500 and exits; a
        // press at 12500 instead restarts the wait.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            lastBackPressTime = System.currentTimeMillis()
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show()
        } else {
            // The ad cache is cleared before finishing; Analytics.destroy can still run after
            // finish() because finish only schedules the end of the activity.
            ClAdManager.getInstance().clearCache()
            finish()
            Analytics.destroy(this)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only the two orientations are handled, and any other value leaves visibility unchanged;
        // toolbar may be null, hence the safe calls.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                toolbar?.visibility = View.GONE
                tabLayout.visibility = View.GONE
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                tabLayout.visibility = View.VISIBLE
                toolbar?.visibility = View.VISIBLE
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus calls this when a CityPickEventMarker is posted, with no thread mode given; it
     * starts the forum-then-mine guide chain.
     */
    @Subscribe
    fun onEvent(event: CityPickEventMarker) {
        showForumGuide()
    }

    /**
     * A reused activity applies the new intent's tab and browser request the same way initViews
     * does.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val tabIndex = intent?.getIntExtra("tabIndex", -1)
        mainViewModel.selectTab(tabIndex)
        IntentNavigator.openBrowserFromIntent(this, intent)
    }

    /**
     * User taps and programmatic select() both arrive here; the position goes to the view model,
     * and the stat label is 1-based, so position 0 is logged as pos_1.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        tab?.let {
            mainViewModel.selectTab(it.position)
            statEvent("event_tab", "pos_${it.position + 1}")
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {}

    override fun onTabReselected(tab: TabLayout.Tab?) {}
}
