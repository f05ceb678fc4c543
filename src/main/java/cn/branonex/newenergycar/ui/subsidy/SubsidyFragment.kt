/*
 * Subsidy lookup screen: the user picks a car type in a separate picker and then searches subsidy
 * details, while a banner carousel, a reminder switch and a city shortcut fill the top. EventBus
 * delivers city and car-type choices; waitingForCarType, set by tapping the car-type row and
 * cleared by the first accepted event or by a timer started on return, decides which car-type
 * events are taken. Views, listeners and observers are bound only on the first view creation and
 * reused after that.
 */
package cn.branonex.newenergycar.ui.subsidy

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.banner.BannerViewModel
import cn.branonex.newenergycar.event.CarTypeSelectEvent
import cn.branonex.newenergycar.event.CityEvent
import cn.branonex.newenergycar.extra.livedata.LiveDataObserver
import cn.branonex.newenergycar.ui.ContainerActivity
import cn.branonex.newenergycar.ui.cartype.main.CarBrandAndSeriesSelectActivity
import cn.branonex.newenergycar.ui.main.home.BannerPagerAdapter
import cn.branonex.newenergycar.utils.runChecked
import cn.branonex.newenergycar.utils.screenWidth
import cn.branonex.newenergycar.utils.location.CityPrefs
import cn.branonex.newenergycar.utils.showToast
import cn.branonex.newenergycar.utils.trackEventFromFragment
import cn.branonex.newenergycar.viewmodel.notice.CarNoticeViewModel
import cn.branonex.newenergycar.widget.AutoViewPager
import com.dratetia.libraries.clui.toolbar.ClToolbar
import com.dratetia.libraries.clcommunity.util.ImageUrls
import com.dratetia.libraries.clui.dialog.DialogFactory
import com.dratetia.support.clutils.util.DateUtils
import java.util.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SubsidyFragment : Fragment() {

    companion object Factory {
        fun createFragment(): SubsidyFragment {
            return SubsidyFragment().apply {
                arguments = Bundle()
            }
        }
    }

    /**
     * Kept across view recreation so onCreateView returns the same hierarchy without inflating or
     * binding again.
     */
    private var rootView: View? = null

    private lateinit var toolbar: ClToolbar

    private lateinit var selectCarTypeLayout: View

    private lateinit var searchButton: View

    private lateinit var bannerViewPager: AutoViewPager

    private lateinit var noticeSwitch: SwitchCompat

    private lateinit var timeTextView: TextView

    /**
     * Null until the toolbar city view is built, so a CityEvent arriving earlier is dropped by the
     * safe call.
     */
    private var tvEnterText: TextView? = null

    private var tvCarTypeText: TextView? = null

    /**
     * Only the newest timer is kept; its identity is what lets an older timer's posted clear be
     * ignored.
     */
    private var waitTimer: Timer? = null

    /**
     * Set together with carTypeId from an accepted CarTypeSelectEvent and passed to the detail
     * screen.
     */
    private var carSeriesName: String? = null

    /**
     * While null, the search button shows a prompt instead of opening the detail screen.
     */
    private var carTypeId: String? = null

    private var waitingForCarType: Boolean = false

    private lateinit var subsidyViewModel: CarNoticeViewModel

    private lateinit var bannerViewModel: BannerViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the fragment's whole life, not the view's, so both event handlers reach
        // views only through nullable fields.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Fetched on every view creation; scoped to this fragment, ViewModelProviders returns the
        // same instances each time.
        bannerViewModel = ViewModelProviders.of(this).get(BannerViewModel::class.java)
        subsidyViewModel = ViewModelProviders.of(this).get(CarNoticeViewModel::class.java)
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_subsidy, container, false)
            bindViews(rootView!!)
            bindObservers()
            toolbar.setMiddleTitle("补贴大全")
            toolbar.setNavigationOnClickListener { activity?.finish() }

            // The initial label comes from the saved city; later changes arrive as CityEvent.
            val enterView = createEnterView(CityPrefs.getCityName(inflater.context))
            tvEnterText = enterView.findViewById(R.id.tv_subsidy_city)
            enterView.setOnClickListener(CityClickListener)
            toolbar.addCustomView(enterView,Gravity.END)
        }
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(event: CityEvent) {
        tvEnterText?.text = event.cityName
    }

    override fun onResume() {
        super.onResume()
        // A 1000 ms window after returning keeps a late CarTypeSelectEvent accepted. The timer is
        // a daemon; it clears the flag on the main thread unless a tap or a newer timer replaced it.
        if (waitingForCarType) {
            waitTimer?.cancel()
            val timer = Timer("waitForCarTypeSelect", true)
            waitTimer = timer
            timer.schedule(object : TimerTask() {
                override fun run() {
                    Handler(Looper.getMainLooper()).post {
                        if (waitTimer === timer) waitingForCarType = false
                    }
                }
            }, 1000)
        }
    }

    @SuppressLint("InflateParams")
    private fun createEnterView(cityName: String): View {
        return layoutInflater.inflate(R.layout.layout_subsidy_top_city, null).apply {
            findViewById<TextView>(R.id.tv_subsidy_city).text = cityName
        }
    }

    private fun bindObservers() {
        // Appends the current year and month, taken as seconds since the epoch, in yyyy.MM form.
        timeTextView.text = "已为你更新最新补贴政策" + DateUtils.formatTimestampOrNow(System.currentTimeMillis() / 1000, "yyyy.MM")
        val bannerAdapter = BannerPagerAdapter()
        bannerViewPager.adapter = bannerAdapter
        // Observed with the fragment as owner, so each observer is attached once and lasts as long
        // as the fragment.
        bannerViewModel.banners.observe(this, LiveDataObserver(callback = {
            it.data?.data?.takeIf { activity != null && it.isNotEmpty() }?.let { banners ->
                // Scale the banner height to the first image's aspect ratio
                val imageSize = ImageUrls.parseSize(banners[0].img)
                val scale = screenWidth * 1.0f / imageSize.width
                // For example, a 1080 px wide screen and a 750×300 image give scale 1.44 and a
                // height of 432 px.
                bannerViewPager.layoutParams.height = (scale * imageSize.height).toInt()
                bannerAdapter.setData(banners)
                bannerViewPager.setScrollDurationFactor(2.0)
                // Autoplay is stopped before the adapter refresh and started again after it.
                bannerViewPager.stopAutoPlay()
                bannerAdapter.notifyDataSetChanged()
                bannerViewPager.startAutoPlay()
                bannerViewPager.visibility = View.VISIBLE
            }
        }))
        // Only a value of "true" in any letter case checks the switch; a missing key or any other
        // value unchecks it.
        subsidyViewModel.configRequest.observe(this, LiveDataObserver(callback = {
            noticeSwitch.isChecked = it.data?.data?.get("isNotice")?.let {
                "true".equals(it, ignoreCase = true)
            } ?: false
        }))
        // A response with code other than 1 undoes the user's toggle and shows a toast; a null
        // result changes nothing.
        subsidyViewModel.notice.observe(this, LiveDataObserver(callback = {
            val result = it.data
            if (result != null && result.code != 1) {
                // Set in code, so isPressed is false and the listener below sends no new request.
                noticeSwitch.isChecked = !noticeSwitch.isChecked
                showToast("设置提醒失败，请重试")
            }
        }))
        bannerViewModel.setPageIndex(3)
        selectCarTypeLayout.setOnClickListener {
            // Dropping the old timer makes its pending clear fail the identity check, so the flag
            // set here survives until an event arrives.
            waitTimer?.cancel()
            waitTimer = null
            waitingForCarType = true
            CarBrandAndSeriesSelectActivity.Launcher.start(it.context)
        }

        searchButton.setOnClickListener {
            if (carTypeId == null) {
                DialogFactory.createBuilder(it.context)
                        .setMessage("请先选择车型")
                        .setPositiveButton("确定", null)
                        .show()
            } else {
                // Searches are tracked only when a car type is chosen.
                trackEventFromFragment(this, "event_butie", "查询")
                val bundle = Bundle()
                bundle.putString("car_series_name", carSeriesName)
                bundle.putString("car_type_id", carTypeId)
                ContainerActivity.Launcher.startFromContext(it.context, SubsidyDetailFragment::class.java, bundle)
            }
        }

        noticeSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed)
                // Only presses by the user reach the view model, so setting the switch from config
                // or a failed response never loops back into a request.
                buttonView.context.runChecked {
                    subsidyViewModel.setStatFlag(isChecked)
                }
        }
    }

    @SuppressLint("SetTextI18n")
    @Subscribe
    fun onEvent(event: CarTypeSelectEvent) {
        // The flag is cleared on acceptance, so only the first event after a tap is taken and
        // later ones are ignored.
        if (waitingForCarType) {
            waitingForCarType = false
            this.carSeriesName = event.seriesName
            this.carTypeId = event.carTypeId
            // Series and type names are joined with no separator.
            tvCarTypeText?.text = event.seriesName + event.carTypeName
        }
    }

    private fun bindViews(rootView: View) {
        toolbar = rootView.findViewById(R.id.navigationBar)
        bannerViewPager = rootView.findViewById(R.id.bannerView)
        selectCarTypeLayout = rootView.findViewById(R.id.rlSelectCarType)
        searchButton = rootView.findViewById(R.id.btnSearch)
        noticeSwitch = rootView.findViewById(R.id.notice_switch)
        tvCarTypeText = rootView.findViewById(R.id.tv_car_type_text)
        timeTextView = rootView.findViewById(R.id.tvTime)
    }
}
