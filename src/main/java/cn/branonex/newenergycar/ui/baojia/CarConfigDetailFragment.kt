/*
 * Shows the configuration sheet for one car style: a header with the cover image, prices and
 * action buttons, above a list of configuration groups with sticky headers. On creation it reads
 * the car id from the arguments and posts a route log event. The view is inflated once; loading
 * then runs in a fixed order: first the parameter group list, then this car's parameter values,
 * and only after both have arrived are the groups filtered, the header filled and the data handed
 * to the adapter. titleList, paramValues and bodyColors are shared by the filtering step, the
 * adapter and the group popup. The compare button and the toolbar badge are re-read from the local
 * compare store on resume, after rendering and after the fly animation.
 */
package cn.branonex.newenergycar.ui.baojia

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.branonex.baojia.f.BaojiaApi
import cn.branonex.baojia.f.CarService
import cn.branonex.baojia.db.CarCompareDao
import cn.branonex.baojia.model.BaseResponse
import cn.branonex.baojia.model.CarInfo
import cn.branonex.baojia.model.MarketAttribute
import cn.branonex.baojia.model.ReferLogEntry
import cn.branonex.baojia.model.RankInfo
import cn.branonex.baojia.model.SerialInfo
import cn.branonex.baojia.model.config.CarParamsResponse
import cn.branonex.baojia.model.config.CarParamsWrapper
import cn.branonex.baojia.model.config.ConfigItem
import cn.branonex.baojia.model.config.ConfigItemsResponse
import cn.branonex.baojia.analytics.EventTracker
import cn.branonex.baojia.ui.BaojiaContainerActivity
import cn.branonex.baojia.ui.CarExpenseCalculatorActivity
import cn.branonex.baojia.ui.adapter.CarConfigAdapter
import cn.branonex.baojia.utils.ImageSizeUtils
import cn.branonex.baojia.widget.menu.BadgeActionProvider
import cn.branonex.baojia.widget.menu.BadgeMenuHelper
import cn.branonex.baojia.widget.popup.ConfigListPopup
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.ui.ContainerActivity
import cn.branonex.newenergycar.utils.location.CityPrefs

import com.dratetia.libraries.clui.tips.PageAlertView
import com.dratetia.libraries.clui.toolbar.ClToolbar
import com.dratetia.support.cldata.ApiFactory
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.courier.CourierRequest
import com.dratetia.support.clutils.util.ScreenUtils
import com.google.gson.Gson
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import org.json.JSONArray
import org.json.JSONObject

class CarConfigDetailFragment : Fragment(), View.OnClickListener, ContainerActivity.ToolbarHost {

    /**
     * Assigned in onAttach, so the cover load in renderCarInfo goes through the attached context's
     * Glide manager.
     */
    lateinit var glideManager: RequestManager
    private var screenWidth: Int = 0
    /**
     * Created only when null in initViews, so one popup instance serves the fragment for its whole
     * life.
     */
    private var filterPopup: ConfigListPopup? = null
    private var routePos: String? = null
    private var refer: String? = null
    private var routeModel: ReferLogEntry? = null
    private var referInfo: RankInfo? = null
    private lateinit var mainView: View
    private lateinit var toolbar: ClToolbar
    /**
     * Null until setupToolbar runs, which happens only after the detail request succeeds; the
     * badge count and the fly animation target both go through it.
     */
    private var compareMenuItem: MenuItem? = null

    /// 页面状态页
    private lateinit var alertView: PageAlertView
    private lateinit var loadingView: View
    private lateinit var animView: View

    /// 顶部头部
    private lateinit var headView: View
    private lateinit var carPicLayout: View
    private lateinit var carPic: ImageView
    private lateinit var carPicCount: TextView
    private lateinit var subsidyPriceView: TextView
    private lateinit var guidePriceView: TextView
    private lateinit var btnAskPrice: TextView
    private lateinit var btnBuyCar: TextView
    private lateinit var btnCompare: TextView

    /// 主体配置信息
    private lateinit var mainAdapter: CarConfigAdapter
    private lateinit var mainListView: RecyclerView
    private lateinit var accessor: CarCompareDao

    /**
     * Assigned only in a successful detail response; setupToolbar, renderCarInfo and the compare
     * click all read it after that point.
     */
    private lateinit var seriesModel: SerialInfo
    private var priceModel: MarketAttribute? = null
    /**
     * An empty or missing id stops loading in checkCarIdAndLoad and shows an alert instead of
     * sending any request.
     */
    private var carId: String? = null
    private var carName: String? = null
    private lateinit var chooseBtn: ImageView

    /**
     * Colors parsed from BodyColor parameter values and passed to the adapter; entries are
     * appended and never cleared.
     */
    private val bodyColors = ArrayList<Int>()
    /**
     * First holds every group from loadConfigList, then applyConfigParams replaces it with only
     * the groups that have a non-empty value; the popup's item positions index into this list.
     */
    private val titleList = ArrayList<ConfigItem>()
    /**
     * Maps param_id to param_val for the first returned car; groups look values up by each
     * ConfigItem's id.
     */
    private val paramValues = HashMap<String, String>()

    private var placeholderColor = ColorDrawable(0xffe9e9e9.toInt())

    private var api: BaojiaApi = ApiFactory.create(BaojiaApi::class.java)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        glideManager = Glide.with(context!!)
    }

    override fun onClick(v: View) {
        if (v === carPicLayout) {
            BaojiaContainerActivity.launchSeriesDetailPage(v.context, seriesModel.serialID, seriesModel.aliasName, carId, carId, refer)
            EventTracker.onEvent(v.context, "604_chekuan", "封面图片")
        } else if (v === btnAskPrice) {
            AskFloorPriceNewActivity.start(btnAskPrice.context, carId!!, 1000, 1, refer, 0, null)
            EventTracker.onEvent(v.context, "604_chekuan", "询问底价")
        } else if (v === btnBuyCar) {
            CarExpenseCalculatorActivity.start(context, carId!!, null, true)
            EventTracker.onEvent(v.context, "604_chekuan", "购车计算")
        } else if (v === chooseBtn) {
            filterPopup?.showAtLocation(v, Gravity.CENTER, 0, 1)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context?.let {
            accessor = CarCompareDao(it)
        }
        arguments?.let {
            carId = it.getString("extra_string_car_type_id")
            routePos = it.getString("pos")
            refer = it.getString("refer")
        }
        // Runs once per fragment creation, before any view exists, so the log entry carries only
        // argument values.
        reportRoute()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view and its loaded data are kept across view recreation, so returning to this
        // fragment neither re-inflates nor reloads.
        if (!::mainView.isInitialized) {
            mainView = inflater.inflate(R.layout.activity_car_config_detail, null)
            initViews()
            checkCarIdAndLoad()
        }
        return mainView
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the compare store on every resume so that compare changes made on other screens
        // show up here.
        updateCompareButton()
    }

    /**
     * 上报路由信息
     *
     */
    private fun reportRoute() {
        // Builds a log entry from the arguments plus a timestamp and posts it as JSON;
        // RouteSubmitCallback ignores the result either way.
        context ?: return
        routeModel = ReferLogEntry()
        referInfo?.let {
            routeModel!!.referInfo = it
        }
        if (!TextUtils.isEmpty(routePos)) {
            routeModel!!.pos = routePos
        }
        routeModel!!.carId = carId
        routeModel!!.refer = refer
        routeModel!!.timestamp = System.currentTimeMillis()
        routeModel!!.submit = "getCarByID"
        val gson = Gson()
        api.pushEvent(gson.toJson(routeModel)).enqueue(RouteSubmitCallback())
    }

    /**
     * Only the first wrapper's params are used. For example, a group whose items hold values "x"
     * and "" keeps just the first item, and a group with no valued items is dropped. If the input
     * is null or empty, rendering never happens and the loading view stays as it was.
     */
    private fun applyConfigParams(list: List<CarParamsWrapper>?) {
        if (list == null || list.isEmpty() || list[0].params == null) {
            return
        }
        for (paramModel in list[0].params) {
            paramValues[paramModel.param_id] = paramModel.param_val
        }
        val titles = ArrayList<ConfigItem>()
        for (title in titleList) {
            val conf = ArrayList<ConfigItem>()
            for (it1 in title.params) {
                if (!TextUtils.isEmpty(paramValues[it1.id])) {
                    // 车身颜色只有解析出颜色时才展示
                    if (it1.code == "BodyColor") {
                        val cValues = paramValues[it1.id]
                        // bodyColors accumulates across every BodyColor item, so the size check
                        // below counts colors from earlier items as well as this one.
                        bodyColors.addAll(parseColors(cValues))
                        if (bodyColors.size != 0) {
                            conf.add(it1)
                        }
                        // Skips the general add below, so a BodyColor item is shown only when
                        // colors were parsed.
                        continue
                    }
                    conf.add(it1)
                }
            }
            if (conf.size != 0) {
                // Rewrites the group's own params in place, so titleList keeps the same group
                // objects, now holding only the filtered items.
                title.params = conf
                titles.add(title)
            }
        }
        titleList.clear()
        titleList.addAll(titles)
        renderCarInfo()
    }

    private fun updateCompareButton() {
        context ?: return
        BadgeMenuHelper.setBadgeCount(compareMenuItem, accessor.count())
        // A car already in the store gets a disabled button and keeps whatever click listener it
        // had before.
        if (accessor.exists(carId)) {
            btnCompare.text = "已加入对比"
            btnCompare.isEnabled = false
            return
        }
        btnCompare.isEnabled = true
        btnCompare.text = "加入对比"
        // Replaces the fragment-level listener set in initHeadView; each refresh of a car not yet
        // in the store installs a fresh one.
        btnCompare.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val car = CarInfo()
                car.car_id = carId
                car.car_name = carName
                car.seriesName = seriesModel.aliasName
                car.seriesLogo = seriesModel.picture
                // Saves first and then animates; the animation's end calls updateCompareButton,
                // which switches the button to the disabled "added" state and updates the badge.
                accessor.saveCompareCar(car)
                val loc = IntArray(2)
                // Screen coordinates of the tapped button are the start point for
                // playFlyAnimation.
                v.getLocationOnScreen(loc)
                playFlyAnimation(loc, v.width, v.height)
                EventTracker.onEvent(v.context, "604_chekuan", "加入对比")
            }

        })
    }

    private fun loadConfigDetail() {
        context ?: return
        // Prices depend on the saved city code; the second query argument is sent as an empty
        // string.
        val cityCode = CityPrefs.getCityCode(context)
        ApiFactory.create(CarService::class.java).fetchStyles(carId, "", cityCode).enqueue(object : Callback<CarParamsResponse> {
            override fun onResponse(call: Call<CarParamsResponse>, response: Response<CarParamsResponse>) {
                // A response that arrives after the fragment has detached is dropped.
                if (activity == null) {
                    return
                }
                val body = response.body()
                // A null body, a code other than 1, or null or empty data counts as no data.
                if (body == null || body.code != 1 || body.data == null || body.data.isEmpty()) {
                    // The alert replaces only a visible loading view, so a page that already shows
                    // content is not covered.
                    if (loadingView.visibility == View.VISIBLE) {
                        loadingView.visibility = View.GONE
                        alertView.show("暂无数据", R.drawable.btn_data)
                    }
                } else {
                    val wrap = body.data[0]
                    carName = wrap.car_name
                    seriesModel = wrap.serial
                    priceModel = wrap.market_attribute
                    // The toolbar is set up before applyConfigParams, so compareMenuItem exists
                    // when renderCarInfo refreshes the badge.
                    setupToolbar()
                    applyConfigParams(body.data)
                }
            }

            override fun onFailure(call: Call<CarParamsResponse>, t: Throwable) {
                if (activity == null) {
                    return
                }
                if (loadingView.visibility == View.VISIBLE) {
                    loadingView.visibility = View.GONE
                    alertView.show("网络异常", R.drawable.bg_network)
                }
            }
        })
    }

    private fun loadConfigList() {
        context ?: return
        // First step of loading: the group list must arrive before the detail request, because
        // applyConfigParams filters against it.
        ApiFactory.create(CarService::class.java).fetchParameterList().enqueue(object : Callback<ConfigItemsResponse> {
            override fun onResponse(call: Call<ConfigItemsResponse>, response: Response<ConfigItemsResponse>) {
                if (activity == null) {
                    return
                }
                val body = response.body()
                if (body == null || body.code != 1 || body.data == null) {
                    loadingView.visibility = View.GONE
                    alertView.show("暂无内容", R.drawable.btn_data)
                } else {
                    val data = body.data
                    // Appends to titleList; this runs once, because the view is created once.
                    titleList.addAll(data)
                    loadConfigDetail()
                }
            }

            override fun onFailure(call: Call<ConfigItemsResponse>, t: Throwable) {
                if (activity == null) {
                    return
                }
                loadingView.visibility = View.GONE
                alertView.show("网络异常", R.drawable.bg_network)
            }
        })
    }

    /**
     * Entry point of loading, called once after the views are built.
     */
    private fun checkCarIdAndLoad() {
        if (TextUtils.isEmpty(carId)) {
            loadingView.visibility = View.GONE
            alertView.show("暂无车款信息", R.drawable.btn_data)
        } else {
            loadingView.visibility = View.VISIBLE
            loadConfigList()
        }
    }

    private fun initHeadView() {
        context ?: return
        // The header is inflated on its own and given to the adapter as its header row, not added
        // to the fragment layout.
        headView = View.inflate(context, R.layout.view_car_config_detail_head, null)

        carPicLayout = headView.findViewById(R.id.bj_car_config_detail_head_img_layout)
        carPic = headView.findViewById(R.id.car_cover)
        carPicCount = headView.findViewById(R.id.pic_count)
        subsidyPriceView = headView.findViewById(R.id.car_subsidy_price)
        guidePriceView = headView.findViewById(R.id.car_guide_price)
        btnAskPrice = headView.findViewById(R.id.btn_ask_price)
        btnBuyCar = headView.findViewById(R.id.btn_buy)
        btnCompare = headView.findViewById(R.id.btn_compare)

        carPicLayout.setOnClickListener(this)
        btnAskPrice.setOnClickListener(this)
        btnBuyCar.setOnClickListener(this)
        // Until updateCompareButton runs, a compare tap reaches onClick, which has no branch for
        // it and does nothing.
        btnCompare.setOnClickListener(this)
    }

    /**
     * Called on each successful detail load; adds the "对比" item with id 1 and a badge, and sets
     * the title from the series alias.
     */
    private fun setupToolbar() {
        context ?: return
        toolbar = mainView.findViewById(R.id.toolbar)
        toolbar.title = seriesModel.aliasName
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                activity!!.finish()
            }
        })
        compareMenuItem = BadgeMenuHelper.addBadgeMenuItem(
            toolbar.menu,
            context, 0,
            1, 1, "对比"
        )
        toolbar.setOnMenuItemClickListener(object : Toolbar.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                // Id 1 is the compare item added above; it routes through the courier to the
                // browser module with the compare-home URL.
                if (item.itemId == 1) {
                    val bundle = Bundle()
                    bundle.putString("news_url", "newenergycar://car_compare/home")
                    val builder = CourierRequest.Builder()
                    builder.withPath("main")
                    builder.withModule("browser")
                    builder.withExtras(bundle)
                    val request = builder.build()
                    CourierManager.getInstance().navigate(activity, request)
                }
                return false
            }

        })
    }

    private fun initViews() {
        context ?: return
        initHeadView()
        // The host toolbar is hidden because this layout has its own toolbar, filled in later by
        // setupToolbar.
        getToolbar()?.visibility = View.GONE

        alertView = mainView.findViewById(R.id.alert_view)
        loadingView = mainView.findViewById(R.id.bj_loading_view)
        animView = mainView.findViewById(R.id.bj_car_compare_anim_badge)
        chooseBtn = mainView.findViewById(R.id.im_choose)
        mainListView = mainView.findViewById(R.id.car_config_list)
        mainAdapter = CarConfigAdapter(context)
        val decoration = StickyRecyclerHeadersDecoration(mainAdapter)
        mainListView.layoutManager = LinearLayoutManager(context)
        mainListView.adapter = mainAdapter
        mainListView.addItemDecoration(decoration)
        // When the adapter reports a full data change, the cached sticky headers are recomputed;
        // other change notifications do not trigger this.
        mainAdapter.registerAdapterDataObserver(StickyHeaderObserver(decoration))
        mainAdapter.showHeader(headView)
        chooseBtn.setOnClickListener(this)
        if (filterPopup == null) {
            filterPopup = ConfigListPopup(context)
            filterPopup!!.setItemClickListener(object : ConfigListPopup.ItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // 累加前面各分组的条目数（从顶部头部行之后的 1 起），得到目标分组在列表中的位置
                    var count = 1
                    // Example: choosing position 2 when groups 0 and 1 have 3 and 5 items gives 1
                    // + 3 + 5 = 9 as the target row.
                    for (index in 0 until position) {
                        val item = titleList[index]
                        count += item.params.size
                    }
                    // Stops any running fling first, so it cannot carry the list away from the
                    // jump target.
                    mainListView.stopScroll()
                    (mainListView.layoutManager as LinearLayoutManager)
                        .scrollToPositionWithOffset(count, 0)
                }

            })
        }
        screenWidth = ScreenUtils.getScreenWidth(context)
    }

    /**
     * The cover fills the screen width and keeps the image's aspect ratio. For example, width 1080
     * with an 800x600 image gives a ratio of 1.35 and a height of 810; a computed height of 0
     * falls back to 16:9, so 1080 gives 607.
     */
    private fun renderCarInfo() {
        val size = ImageSizeUtils.getImageSize(seriesModel.coverPhoto)
        val ratio = 1f * screenWidth / size.width
        val layoutParams = carPic.layoutParams
        val hp = (ratio * size.height).toInt()
        layoutParams.width = screenWidth
        layoutParams.height = if (hp == 0) (screenWidth * 9 / 16f).toInt() else hp
        carPic.layoutParams = layoutParams
        val manager = glideManager.load(seriesModel.coverPhoto)
        manager.placeholder(placeholderColor)
        manager.into(carPic)
        carPicCount.text = String.format("%s张图片", seriesModel.pic_group_count)
        if (priceModel != null) {
            // A subsidy value of "12.5" shows as "12.5万"; an empty value shows "暂无".
            subsidyPriceView.text = if (TextUtils.isEmpty(priceModel!!.subsidy_price)) "暂无" else priceModel!!.subsidy_price + "万"
            guidePriceView.text = String.format("指导价 %s", priceModel!!.official_refer_price)
        } else {
            // Without market data, both price fields show zero.
            subsidyPriceView.text = "0"
            guidePriceView.text = "指导价 0万"
        }
        updateCompareButton()
        // The adapter and the popup receive the same filtered titleList, which keeps popup
        // positions aligned with the list groups.
        mainAdapter.setData(titleList, paramValues, bodyColors)
        filterPopup?.setConfigs(titleList, null)
        filterPopup?.setShowAll(true)
        mainListView.visibility = View.VISIBLE
        chooseBtn.visibility = View.VISIBLE
        // Content is revealed only at this point; loading and alert are hidden together.
        loadingView.visibility = View.GONE
        alertView.hide()
    }

    /**
     * 播放飞舞动画
     *
     * @param location 点击视图在屏幕中的位置
     * @param width    点击视图宽度
     * @param height   点击视图高度
     */
    private fun playFlyAnimation(location: IntArray, width: Int, height: Int) {
        val badgeView = BadgeActionProvider.getBadgeView(compareMenuItem)
        // Without a badge view there is no target, so no animation runs and the button keeps its
        // state until the next refresh.
        badgeView ?: return
        val animLoc = IntArray(2)
        badgeView.getLocationInWindow(animLoc)
        val moveX = animLoc[0].toFloat()
        val moveY = animLoc[1].toFloat()
        // Starts at the tapped view's horizontal center and half its height above its top; a view
        // at (100, 500) that is 200x80 starts at (200, 460).
        val startX = (location[0] + width / 2).toFloat()
        val startY = (location[1] - height / 2).toFloat()
        val animatorX = ObjectAnimator.ofFloat(animView, "translationX", startX, moveX)
        val animatorY = ObjectAnimator.ofFloat(animView, "translationY", startY, moveY)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(animatorX, animatorY)
        // Both translations run together over 500 ms, ending at the badge's position in the
        // window.
        animatorSet.duration = 500L
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                animView.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // Hidden again at the end, and the button and badge are refreshed to show the new
                // compare entry.
                animView.visibility = View.INVISIBLE
                updateCompareButton()
            }
        })
        animatorSet.start()
    }

    /**
     * Expects a JSON array of objects whose "Value" field holds a color string. Any exception
     * stops parsing and returns the colors read so far: [{"Value":"#FFFFFF"},{"Value":"bad"}]
     * yields one color, and null or malformed JSON yields an empty list.
     */
    private fun parseColors(json: String?): List<Int> {
        val list = ArrayList<Int>()
        try {
            val jsonArray = JSONArray(json)
            val size = jsonArray.length()
            for (index in 0 until size) {
                val jo = jsonArray.get(index) as JSONObject
                list.add(Color.parseColor(jo.optString("Value")))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return list
    }

    /**
     * The route log result is ignored on both success and failure.
     */
    private class RouteSubmitCallback : Callback<BaseResponse> {

        override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {

        }

        override fun onFailure(call: Call<BaseResponse>, t: Throwable) = Unit
    }

    private class StickyHeaderObserver(private val decoration: StickyRecyclerHeadersDecoration) : RecyclerView.AdapterDataObserver() {

        override fun onChanged() {
            decoration.invalidateHeaders()
        }
    }

    companion object
}
