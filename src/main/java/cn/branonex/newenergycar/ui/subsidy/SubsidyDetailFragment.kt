/*
 * Shows the subsidy breakdown for one car type: a title, the current and pre-subsidy prices,
 * national and local subsidy amounts, a row of colored tags and an image banner. The car type id
 * comes from the fragment arguments. EventBus events for a new car type or city pass the id to
 * CarNoticeViewModel again and show a loading indicator, which the subsidy observer hides.
 * onCreateView inflates the view, binds the widgets and registers the observers once, then returns
 * the same view on later calls. Banner data from BannerViewModel sets the pager height from its
 * first image and fills BannerPagerAdapter.
 */
package cn.branonex.newenergycar.ui.subsidy

import android.annotation.SuppressLint
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.event.CarTypeSelectEvent
import cn.branonex.newenergycar.event.CityEvent
import cn.branonex.newenergycar.extra.livedata.LiveDataObserver
import cn.branonex.newenergycar.model.DataResponse
import cn.branonex.newenergycar.model.main.BannerModel
import cn.branonex.newenergycar.model.subsidy.SubsidyResult
import cn.branonex.newenergycar.state.NetworkState
import cn.branonex.newenergycar.state.ResultWrapper
import cn.branonex.newenergycar.ui.ContainerActivity
import cn.branonex.newenergycar.ui.cartype.main.CarBrandAndSeriesSelectActivity
import cn.branonex.newenergycar.ui.common.browser.CommonBrowserActivity
import cn.branonex.newenergycar.ui.location.CityListActivity
import cn.branonex.newenergycar.ui.main.home.BannerPagerAdapter
import cn.branonex.newenergycar.utils.screenWidth
import cn.branonex.newenergycar.utils.location.CityPrefs
import cn.branonex.newenergycar.banner.BannerViewModel
import cn.branonex.newenergycar.viewmodel.notice.CarNoticeViewModel
import cn.branonex.newenergycar.widget.AutoViewPager
import com.dratetia.libraries.clcommunity.util.ImageUrls
import java.text.DecimalFormat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Argument keys read in onCreate. The series name defaults to an empty string when absent. A
 * missing car type id closes the host activity.
 */
private const val KEY_SERIES_NAME = "car_series_name"
private const val KEY_CAR_TYPE_ID = "car_type_id"

class SubsidyDetailFragment : Fragment(), ContainerActivity.ToolbarHost {

    /**
     * Prefixed to the car type name in the title, both on each subsidy result and on a car type
     * selection event.
     */
    private var carSeriesName: String? = null
    private var carTypeId: String? = null

    private lateinit var mBannerViewModel: BannerViewModel
    private lateinit var mView: View

    lateinit private var mCarStyleNameTv: TextView // 选中的车型
    lateinit private var mChangeCarTv: TextView // 筛选车型
    lateinit private var mLastPriceTv: TextView // 现价
    lateinit private var mNowMsrpTv: TextView // 补贴前
    lateinit private var mCountrySubsidyTv: TextView // 国补金额
    lateinit private var mCountrySubsidyTvTip: TextView // 国补文案
    lateinit private var mCitySubsidyTv: TextView // 地补金额
    lateinit private var mCitySubsidyTvTip: TextView // 地补文案
    lateinit private var mTagContainerLL: LinearLayout // tags容器
    lateinit private var mTagLL: LinearLayout // tags布局
    lateinit private var mBannerView: AutoViewPager

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so events reach the fragment for its
        // whole lifetime, not only while its view exists.
        EventBus.getDefault().register(this)

        arguments?.apply {
            carSeriesName = getString(KEY_SERIES_NAME) ?: ""
            carTypeId = getString(KEY_CAR_TYPE_ID)
        }

        if(carTypeId == null) {
            activity?.finish()
        }

    }

    private lateinit var mSubsidyViewModel: CarNoticeViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBannerViewModel = ViewModelProviders.of(this).get(BannerViewModel::class.java)
        mSubsidyViewModel = ViewModelProviders.of(this).get(CarNoticeViewModel::class.java)

        // The inflated view is kept across onCreateView calls, so binding, observers and the
        // toolbar city menu are set up only once per fragment instance.
        if (!::mView.isInitialized) {
            mView = inflater.inflate(R.layout.fragment_subsidy_detail, container, false)
            bindViews(mView)
            setupObservers()

            setTitle("补贴大全")

            val cityMenu = createEnterView(CityPrefs.getCityName(inflater.context))
            mCityNameTv = cityMenu.findViewById(R.id.cityName)
            cityMenu.setOnClickListener(CityClickListener)
            getToolbar()?.addCustomView(cityMenu, Gravity.END)
        }
        return mView
    }

    /**
     * Stays null until onCreateView builds the city menu, so a city event before that changes no
     * text.
     */
    private var mCityNameTv: TextView? = null

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    @SuppressLint("SetTextI18n")
    fun onEvent(event: CarTypeSelectEvent) {
        carSeriesName = event.seriesName
        mCarStyleNameTv.text = carSeriesName + event.carTypeName

        carTypeId = event.carTypeId
        // The same id is sent again after a car type or city change, with the loading indicator
        // shown first.
        carTypeId?.apply {
            showLoading()
            mSubsidyViewModel.setCarStyleId(carTypeId!!)
        }
    }

    @Subscribe
    fun onEvent(event: CityEvent) {
        mCityNameTv?.text = event.cityName

        carTypeId?.apply {
            showLoading()
            mSubsidyViewModel.setCarStyleId(carTypeId!!)
        }
    }

    /**
     * Stateless singletons that take the context from the clicked view to open the next screen.
     */
    private object CityClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            CityListActivity.launchSelected(v.context)
        }
    }

    private object CarSeriesClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            CarBrandAndSeriesSelectActivity.start(v.context)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setupObservers() {

        val adapter: BannerPagerAdapter = BannerPagerAdapter()
        mBannerView.adapter = adapter
        mChangeCarTv.setOnClickListener(CarSeriesClickListener)

        // Every result hides the loading indicator, including one with no data. In that case the
        // old values stay on screen.
        mSubsidyViewModel.subsidy.observe(this, Observer<ResultWrapper<DataResponse<SubsidyResult>, NetworkState>> {
            hideLoading()
            it?.data?.data?.apply {
                mCarStyleNameTv.text = carSeriesName + carTypeName

                // No fraction digits, grouped by thousands and suffixed with 元. For example,
                // 12345.6 becomes "12,346元". A value that does not parse as a number is shown as
                // received.
                val dfx = DecimalFormat("###,###元")
                mLastPriceTv.text = lastPrice?.toFloatOrNull()?.let {
                    dfx.format(it)
                }?: lastPrice
                mNowMsrpTv.text = nowMsrp?.toFloatOrNull()?.let {
                    dfx.format(it)
                }?: nowMsrp
                // A positive subsidy is shown with a minus sign because it lowers the price. For
                // example, 3000 becomes "-3,000元". Zero and negative values get no sign.
                mCountrySubsidyTv.text = countrySubsidy?.toFloatOrNull()?.let {
                    "${if(it > 0) "-" else ""}${dfx.format(it)}"
                }?: countrySubsidy
                mCitySubsidyTv.text = citySubsidy?.toFloatOrNull()?.let {
                    "${if(it > 0) "-" else ""}${dfx.format(it)}"
                }?: citySubsidy

                // Cleared first so that a repeated result replaces the tags instead of adding to
                // them.
                mTagLL.removeAllViews()
                // Empty strings are dropped. If none remain, or the list is null, the whole tag
                // container is hidden.
                tagList?.filter {
                    it.length > 0
                }?.takeIf{ it.isNotEmpty()}?.apply {
                    for(i in indices) {
                        val tag = this[i]
                        val tagView = createTagView(i, tag)
                        mTagLL.addView(tagView)
                    }
                    mTagContainerLL.visibility = View.VISIBLE
                }?: let {
                    mTagContainerLL.visibility = View.GONE
                }
            }
        })

        mBannerViewModel.banners.observe(this, LiveDataObserver<ResultWrapper<DataResponse<List<BannerModel>>, NetworkState>> { result ->
            result.data?.data?.apply {
                // Skipped once the fragment has no activity, because the screen size lookup needs
                // one, and for an empty list, which has no first image to size the banner by.
                if(activity == null || isEmpty()) return@apply
                // The banner height follows the first image's size scaled by screen width over
                // image width. For example, a 750x300 image on a 1080 screen gives 1080 / 750 =
                // 1.44 and a height of 432.
                val bannerHeight = ImageUrls.parseSize(get(0).img)
                val whRatio =  screenWidth * 1f / bannerHeight.width
                mBannerView.layoutParams.height = (whRatio * bannerHeight.height).toInt()
                adapter.setData(this)
                // Auto play is stopped before the adapter is notified of the new data and started
                // again afterwards.
                mBannerView.setScrollDurationFactor(2.0)
                mBannerView.stopAutoPlay()
                adapter.notifyDataSetChanged()
                mBannerView.startAutoPlay()
                mBannerView.visibility = View.VISIBLE
            }
        })

        // Starts the first subsidy request for the id taken from the arguments, after the observer
        // above is registered.
        carTypeId?.apply {
            showLoading()
            mSubsidyViewModel.setCarStyleId(carTypeId!!)
        }
        mBannerViewModel.setPageIndex(4)

        // One listener serves both tip texts. A click on the national tip opens the first page;
        // any other view, here the local tip, opens the second. Both open in the in-app browser.
        val clickListener = View.OnClickListener {
            val urlCallback = "https://links.example/" + if(it == mCountrySubsidyTvTip) {
                "url/peXFFifM"
            }else {
                "url/PJHFFif6"
            }
            CommonBrowserActivity.launchNewsUrl(it.context, urlCallback)

        }
        mCountrySubsidyTvTip.setOnClickListener(clickListener)
        mCitySubsidyTvTip.setOnClickListener(clickListener)
    }

    /**
     * 绑定View
     */
    private fun bindViews(view: View) {
        mCarStyleNameTv = view.findViewById(R.id.car_style_name_tv)
        mChangeCarTv = view.findViewById(R.id.change_car_tv)
        mLastPriceTv = view.findViewById(R.id.last_price_tv)
        mNowMsrpTv = view.findViewById(R.id.now_msrp_tv)
        mCountrySubsidyTv = view.findViewById(R.id.country_subsidy_tv)
        mCountrySubsidyTvTip = view.findViewById(R.id.country_subsidy_tv_tip)
        mCitySubsidyTv = view.findViewById(R.id.city_subsidy_tv)
        mCitySubsidyTvTip = view.findViewById(R.id.city_subsidy_tv_tip)
        mTagContainerLL = view.findViewById(R.id.tag_container_ll)
        mTagLL = view.findViewById(R.id.tag_ll)
        mBannerView = view.findViewById(R.id.banner_view)
    }

    @SuppressLint("InflateParams")
    private fun createEnterView(cityName: String): View {
        // With no parent, the root attributes of the menu layout are not turned into layout
        // params. The toolbar's addCustomView places the view instead.
        val root = layoutInflater.inflate(R.layout.menu_title_city, null)
        val enterTitle = root.findViewById<TextView>(R.id.cityName)
        enterTitle.text = cityName
        return root
    }

    /**
     * Tag colors alternate by position. Index 0 gets the first color, 1 the second and 2 the first
     * again.
     */
    private val tagColors = arrayOf(
        R.color.color_fb6a97,
        R.color.color_6698fb
    )

    /**
     * Builds one rounded tag whose text uses the full color and whose background uses the same
     * color at alpha 50 of 255. Margins and padding are given in pixels, not dp.
     */
    private fun createTagView(index: Int, tag: String): TextView {
        val colorRes = tagColors[index % tagColors.size]
        // Uses the activity theme when there is one and a null theme otherwise.
        val colorInt = ResourcesCompat.getColor(resources, colorRes, activity?.theme)
        val tagView = TextView(context)
        tagView.text = tag
        val marginP = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        marginP.setMargins(5, 0, 5, 0)
        tagView.layoutParams = marginP
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        tagView.setPadding(10, 4, 10, 4)
        tagView.background = GradientDrawable().apply {
            setColor(colorInt)
            alpha = 50
            cornerRadius = 10f
        }
        tagView.setTextColor(colorInt)
        return tagView
    }
}
