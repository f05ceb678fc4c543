/*
 * Builds a side-by-side car configuration comparison, with a horizontally scrolling strip of car
 * headers above a vertically scrolling table of parameter rows grouped by category. Loading takes
 * two requests: the parameter catalogue seeds paramsMap with one empty row per parameter, then the
 * car styles request fills each row with one value per car. refreshCompareTable then splits the
 * rows into an all-shown set and a differing-only set and pushes them to the adapter and the
 * category popup. Cars chosen through EventBus selection events are added, and header close
 * buttons remove them; both rerun the same refresh in an incremental mode. Every row shares one
 * horizontal offset, and loading needs the views from initViews first.
 */
package cn.branonex.newenergycar.ui.cartype

import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.baojia.analytics.EventTracker
import cn.branonex.baojia.f.CarService
import cn.branonex.baojia.filter.CarSummary
import cn.branonex.baojia.model.config.CarParamsDetailModel
import cn.branonex.baojia.model.config.CarParamsResponse
import cn.branonex.baojia.model.config.CarParamsWrapper
import cn.branonex.baojia.model.config.ConfigItem
import cn.branonex.baojia.model.config.ConfigItemsResponse
import cn.branonex.baojia.ui.adapter.CompareTableAdapter
import cn.branonex.baojia.widget.PageAlertView
import cn.branonex.baojia.widget.carconfig.ComparisonScrollView
import cn.branonex.baojia.widget.carconfig.IndexListener
import cn.branonex.baojia.widget.popup.ConfigListPopup
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.event.CarTypeSelectEvent
import cn.branonex.newenergycar.ui.ContainerActivity
import cn.branonex.newenergycar.ui.cartype.main.CarBrandAndSeriesSelectActivity
import cn.branonex.newenergycar.utils.location.CityPrefs
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.libraries.clui.toolbar.ClToolbar
import com.dratetia.support.cldata.ApiFactory
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class CarCompareFragment : Fragment(), ContainerActivity.ToolbarHost {

    /**
     * Redraws every row for the new configuration. Any exception from either call is caught and
     * dropped, for example when mMainAdapter was never assigned because onCreateView has not run.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        try {
            super.onConfigurationChanged(newConfig)
            mMainAdapter.notifyDataSetChanged()
        } catch (ex: Exception) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lets onEventCarSelected receive selection events until onDestroy
        // unregisters.
        EventBus.getDefault().register(this)
        arguments?.let {
            EventTracker.onEvent(activity, "101_compare", "进入车款对比页")
            enterType = it.getInt("extra_enter_type", 0)
            seriesId = it.getString("extra_string_series_id")
            seriesYear = it.getString("extra_string_series_year")
            carTypeId = it.getString("extra_string_car_type_id")
        }
        setTitle("配置对比")
    }

    /**
     * mainView is inflated only once and kept, so a later onCreateView after onDestroyView returns
     * the same tree without reloading.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (!this::mainView.isInitialized) {
            mainView = inflater.inflate(R.layout.fragment_car_compare, null)
            getToolbar()?.visibility = View.GONE
            initToolbar()
            initViews()
            // Mode 1 defers the first load until setUserVisibleHint clears firstLoad; every other
            // mode loads straight away.
            if (enterType != 1) {
                loadCompareData()
            } else {
                if (!firstLoad) {
                    loadCompareData()
                }
            }
        }
        return mainView
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // The adapter keeps lists of bound row holders for scroll syncing; clearing them drops
        // references to views of this destroyed fragment.
        mMainAdapter.configRows?.clear()
        mMainAdapter.askPriceRows?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
    }

    /**
     * Either selection event with a non-empty id is turned into addCar; a non-numeric id makes
     * toInt throw NumberFormatException.
     */
    @Subscribe
    fun onEventCarSelected(event: CarSummary) {
        if (!TextUtils.isEmpty(event.carId)) {
            addCar(event.carId.toInt())
        }
    }

    @Subscribe
    fun onEventCarSelected(event: CarTypeSelectEvent) {
        if (!TextUtils.isEmpty(event.carTypeId)) {
            addCar(event.carTypeId.toInt())
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // visibleHintState makes this block run only on the first time the fragment becomes
        // visible.
        if (isVisibleToUser && visibleHintState == 0) {
            firstLoad = false
            visibleHintState = 1
            // Before the view exists, onCreateView runs the load once firstLoad is cleared.
            if (this::mainView.isInitialized) {
                loadCompareData()
            }
        }
    }

    /**
     * 0 until the fragment has first been visible, then 1 for good.
     */
    private var visibleHintState: Int = 0

    /**
     * 横向滑动列表
     */
    private lateinit var carListView: ComparisonScrollView

    /**
     * 滑动列表的添加车型按钮
     */
    private lateinit var addCarButton: View

    private lateinit var configTitlePopWindow: ConfigListPopup
    private lateinit var mainView: View
    /**
     * Cleared on first visibility; mode 1 only loads once this is false.
     */
    private var firstLoad: Boolean = true
    /**
     * Selects the flow in loadCompareData: 0 and 2 need carTypeId, 1 needs seriesId, and mode 1
     * also changes header titles and defers loading.
     */
    private var enterType: Int = 0
    private var seriesId: String? = null
    private var seriesYear: String? = null
    private var carTypeId: String? = null
    private lateinit var titleMainList: RecyclerView
    private lateinit var configGroupButton: ImageView
    /**
     * False once every car is removed; the category button then does not open the popup.
     */
    private var listVisible = true
    private lateinit var showImageButton: ImageView
    private lateinit var showTextButton: TextView
    /**
     * Also selects which title list the popup click handler walks to work out the scroll position.
     */
    private var showAllParams = true
    private lateinit var clToolbar: ClToolbar
    /**
     * Cars in header order; new cars are appended, and fillCompareParams appends their values in
     * the same order.
     */
    private val topCarList: MutableList<CarParamsWrapper> = ArrayList()
    /**
     * Parameter groups exactly as the catalogue request returned them, kept unfiltered so each
     * refresh can rebuild the filtered group lists in server order.
     */
    private val allTitleTempList: MutableList<ConfigItem> = ArrayList()
    private val allTitleList: MutableList<ConfigItem> = ArrayList()
    private val differentTitleList: MutableList<ConfigItem> = ArrayList()
    /**
     * One entry per catalogue parameter in catalogue order. The pair holds a marker ("0" here) and
     * a list of (car_id, value) pairs, one per car in topCarList.
     */
    private val paramsMap: MutableMap<ConfigItem, Pair<String, MutableList<Pair<String, String?>>>> = LinkedHashMap()//用于数据保存
    private lateinit var mAlertView: PageAlertView
    private lateinit var mMainAdapter: CompareTableAdapter
    /**
     * 要显示的全部参数表，相同的参数标记为"1"
     */
    private val differentParamMap: MutableMap<ConfigItem, Pair<String, MutableList<Pair<String, String?>>>> = HashMap()

    /**
     * 参数值不同的参数表
     */
    private val identicalParamMap: MutableMap<ConfigItem, Pair<String, MutableList<Pair<String, String?>>>> = HashMap()

    /**
     * car_id to the parameter model that carries an activity_url; the adapter gets this same map
     * in its constructor.
     */
    private val detailModelMap: MutableMap<String, CarParamsDetailModel> = HashMap()

    /**
     * Set to true only by the mode-0 load, then passed as a flag to the header strip and the
     * adapter.
     */
    private var isInitialized: Boolean = false
    private lateinit var mLoadingView: View

    /**
     * Shows the loading view and starts loadCarList; if the needed id is missing it swaps the
     * spinner for the "select a car" alert instead.
     */
    private fun loadCompareData() {
        mLoadingView.visibility = View.VISIBLE
        when (enterType) {
            0 -> {
                clToolbar.visibility = View.VISIBLE
                if (TextUtils.isEmpty(carTypeId)) {
                    mLoadingView.visibility = View.GONE
                    mAlertView.show("请选择对比车型", R.drawable.ic_car_config_error)
                    return
                }
                loadCarList(carTypeId)
                isInitialized = true
            }
            1 -> {
                if (TextUtils.isEmpty(seriesId)) {
                    mLoadingView.visibility = View.GONE
                    mAlertView.show("请选择对比车型", R.drawable.ic_car_config_error)
                    return
                }
                // Passes a null car id, so the styles request carries only seriesId and cityCode.
                loadCarList(null)
            }
            2 -> {
                clToolbar.visibility = View.VISIBLE
                if (TextUtils.isEmpty(carTypeId)) {
                    mLoadingView.visibility = View.GONE
                    mAlertView.show("请选择对比车型", R.drawable.ic_car_config_error)
                    return
                }
                loadCarList(carTypeId)
            }
        }
    }

    private fun initToolbar() {
        clToolbar = mainView.findViewById(R.id.c_toolbar)
        clToolbar.title = "配置对比"
        clToolbar.setNavigationOnClickListener { activity?.finish() }
    }

    /**
     * Finds all views, wires the two-way horizontal scroll syncing and the popup jump, and creates
     * the adapter. This must run before any load, because the callbacks use these lateinit views.
     */
    private fun initViews() {
        (context ?: return)
        /**
         * 错误视图
         */
        mAlertView = mainView.findViewById(R.id.cr_config_error)
        /**
         * 加载视图
         */
        mLoadingView = mainView.findViewById(R.id.bj_loading_view)
        /**
         * 全部显示或者显示不同的按钮
         */
        showImageButton = mainView.findViewById(R.id.cr_show_imgview)
        showTextButton = mainView.findViewById(R.id.cr_show_tv)
        carListView = mainView.findViewById(R.id.cr_detail_config_table_sc)
        titleMainList = mainView.findViewById(R.id.cr_detail_list)
        mMainAdapter = CompareTableAdapter(context, detailModelMap)
        val headerDecoration = StickyRecyclerHeadersDecoration(mMainAdapter)
        // Dragging the car header strip records the offset in the adapter, so rows bound later can
        // use it, and moves every existing row to it.
        carListView.setOnScrollListener(object : ComparisonScrollView.ScrollListener {
            override fun onScroll(v: ComparisonScrollView, l: Int, t: Int, oldL: Int, oldT: Int) {
                // 左右滚动同步
                mMainAdapter.scrollX = v.scrollX
                scrollAllColumns(l)
            }
        })
        mMainAdapter.setScrollListener(object : IndexListener {
            override fun onIndexChanged(index: Int) {
                scrollAllColumns(index)
            }
        })
        titleMainList.layoutManager = LinearLayoutManager(context)
        titleMainList.adapter = mMainAdapter
        titleMainList.addItemDecoration(headerDecoration)
        titleMainList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Horizontal header scrolling is blocked while the table is dragged vertically and
                // allowed again once scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    carListView.setCanScroll(false)
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    carListView.setCanScroll(true)
                }
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The last child is usually the row that was just bound; it is moved to the shared
                // scrollX so new rows line up with the others.
                val lastChild = titleMainList.layoutManager?.getChildAt(titleMainList.layoutManager!!.childCount - 1)
                lastChild?.let {
                    val holder = titleMainList.getChildViewHolder(it)
                    if (holder is CompareTableAdapter.ConfigRowHolder) {
                        holder.scrollView.scrollTo(mMainAdapter.scrollX, 0)
                    }
                }
            }
        })
        // 在adapter注册一个AdapterDataObserver，当Adapter的数据改变的时候，我们就能更新View了
        mMainAdapter.registerAdapterDataObserver(StickyHeaderObserver(headerDecoration))

        configGroupButton = mainView.findViewById(R.id.cr_config_group_fl)
        configGroupButton.visibility = View.GONE
        // The y offset of 1 passed to showAtLocation places the popup one pixel below the centre.
        configGroupButton.setOnClickListener { view -> if (listVisible) configTitlePopWindow.showAtLocation(view, Gravity.CENTER, 0, 1) }
        val inflater = LayoutInflater.from(context)
        addCarButton = inflater.inflate(R.layout.item_compare_add_button, null, false)
        addCarButton.setOnClickListener {
            activity?.let {
                CarBrandAndSeriesSelectActivity.start(it)
            }
        }
        mainView.findViewById<View>(R.id.cr_show_lt).setOnClickListener {
            toggleShowAll()
        }
        val configListLt = mainView.findViewById<View>(R.id.main_layout)
        configListLt.visibility = View.GONE
        configGroupButton.visibility = View.GONE
        // The check stops a second popup from being created.
        if (!this::configTitlePopWindow.isInitialized) {
            configTitlePopWindow = ConfigListPopup(context)
            configTitlePopWindow.setItemClickListener(object : ConfigListPopup.ItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // Adds up the row counts of the groups before the tapped one in the list now
                    // on screen. With group sizes 5 and 3, tapping position 2 gives index 8, which
                    // is scrolled to the top.
                    var index = 0
                    //计算出获取左边列表的位置
                    for (i in 0 until position) {
                        val titleItem = if (showAllParams) allTitleList[i] else differentTitleList[i]
                        index += titleItem.params.size
                    }
                    val layoutManager = titleMainList.layoutManager as LinearLayoutManager
                    layoutManager.scrollToPositionWithOffset(index, 0)
                }
            })
        }
    }

    /**
     * Moves the header strip and every tracked row holder to the same x offset.
     */
    private fun scrollAllColumns(index: Int) {
        carListView.scrollTo(index, 0)
        for (it in mMainAdapter.configRows) {
            it.scrollView.scrollTo(index, 0)
        }
        for (it in mMainAdapter.askPriceRows) {
            it.scrollView.scrollTo(index, 0)
        }
    }

    /**
     * Rebuilds the whole header strip from topCarList, reveals the table, and gives the adapter
     * and popup the latest title lists and maps. refreshCompareTable must have run first.
     */
    private fun bindTopCarViews() {
        (context ?: return)
        //载入中消失，标题显示
        val addCarHeaderViews = ArrayList<Pair<String, View>>()
        for (i in topCarList.indices) {
            val carId = topCarList[i].car_id
            // Both the header view id and the close button's removal key come from this parsed id.
            val carIdInt = carId.toInt()
            val carView = LayoutInflater.from(context).inflate(R.layout.item_compare_car_header, null, false)
            val carTitleTv: TextView = carView.findViewById(R.id.csh_car_title)
            val closeButton: Button = carView.findViewById(R.id.csh_close)
            carView.id = carIdInt
            closeButton.setOnClickListener { removeCar(carIdInt) }
            var page: String? = null
            val year = topCarList[i].market_attribute?.year
            if (year != null) {
                page = year + "款"
            }
            if (page == null) {
                page = ""
            }
            // The year prefix becomes, for example, "2020款"; outside mode 1 the series alias name
            // goes between it and the car name.
            if (enterType == 1) {
                carTitleTv.text = page + topCarList[i].car_name
            } else {
                carTitleTv.text = String.format("%s%s %s", page, topCarList[i].serial.aliasName,
                        topCarList[i].car_name)
            }
            addCarHeaderViews.add(Pair.create(carIdInt.toString() + "", carView))
        }
        configGroupButton.visibility = View.VISIBLE
        mainView.findViewById<View>(R.id.main_layout).visibility = View.VISIBLE
        configGroupButton.visibility = View.VISIBLE
        mLoadingView.visibility = View.GONE
        mAlertView.hide()
        carListView.setItems(addCarHeaderViews, addCarButton, isInitialized)
        mMainAdapter.setHighlightDiff(isInitialized)
        mMainAdapter.updateData(allTitleList, differentTitleList, differentParamMap, identicalParamMap)
        configTitlePopWindow.setConfigs(allTitleList, differentTitleList)
    }

    /**
     * Ignored with fewer than two cars, since differing rows are only meaningful between cars.
     * Otherwise it flips between all rows and differing rows in both the adapter and the popup,
     * and shows the label for the other choice.
     */
    fun toggleShowAll() {
        if (topCarList.size < 2) return
        if (showAllParams) {
            //点击显示不同
            showAllParams = false
            mMainAdapter.setShowPrimary(false)
            configTitlePopWindow.setShowAll(false)
            showTextButton.text = "显示全部"
            showImageButton.setBackgroundResource(R.drawable.ic_show_all)
        } else {
            //点击显示全部
            showAllParams = true
            mMainAdapter.setShowPrimary(true)
            configTitlePopWindow.setShowAll(true)
            showTextButton.text = "隐藏相同"
            showImageButton.setBackgroundResource(R.drawable.ic_hide_same)
        }
    }

    /**
     * Drops the first car whose id string matches, removes that car's value from every parameter
     * list, then refreshes in remove mode (type 3). The refresh runs even when no car matched.
     */
    private fun removeCar(carId: Int) {
        val len = topCarList.size
        for (i in 0 until len) {
            val mCarId = topCarList[i].car_id
            if (mCarId == "" + carId) {
                topCarList.removeAt(i)
                // paramsMap is rebuilt instead of edited in place, so its order and markers are
                // kept while the list objects are replaced. Entries whose list is null are left
                // out.
                val map: MutableMap<ConfigItem, Pair<String, MutableList<Pair<String, String?>>>> = LinkedHashMap()
                for ((key, value) in paramsMap.entries) {
                    val k = key
                    val v = value
                    val tempParams: MutableList<Pair<String, String?>> = ArrayList()
                    if (v.second != null) {
                        for (temp in v.second!!) {
                            if (temp.first != "" + carId) {
                                tempParams.add(Pair.create(temp.first, temp.second))
                            }
                        }
                        map[k] = Pair.create(v.first, tempParams)
                    }
                }
                paramsMap.clear()
                paramsMap.putAll(map)
                break
            }
        }
        refreshCompareTable(3, carId)
    }

    /**
     * type chooses how refreshCompareTable updates the views: 1 is a full header rebuild, 2
     * appends one car. addCarID is the id that mode 2 gives the adapter.
     */
    private fun requestCarParams(carId: String?, type: Int, addCarID: Int) {
        (context ?: return)
        val cityCode = CityPrefs.getCityCode(context)
        ApiFactory.create(CarService::class.java).fetchStyles(carId, seriesId, cityCode)
                .enqueue(object : Callback<CarParamsResponse> {
                    override fun onResponse(call: Call<CarParamsResponse>, response: Response<CarParamsResponse>) {
                        // A null activity means the fragment has been detached, so the callback
                        // returns without touching any views.
                        activity ?: return
                        val body = response.body()
                        if (body != null && body.code == 1 && body.data != null && body.data.isNotEmpty()) {
                            val temp = body.data
                            fillCompareParams(temp, type, addCarID)
                        } else {
                            // The empty-data alert only appears while no catalogue has loaded;
                            // after that, a failed add leaves the current table as it is.
                            if (allTitleTempList.isEmpty()) {
                                mLoadingView.visibility = View.GONE
                                mAlertView.show("暂无数据", R.drawable.ic_car_config_no_data)
                            }
                        }
                    }

                    override fun onFailure(call: Call<CarParamsResponse>, throwable: Throwable) {
                        activity ?: return
                        if (allTitleTempList.isEmpty()) {
                            mLoadingView.visibility = View.GONE
                            mAlertView.show("网络异常", R.drawable.ic_car_config_network_error)
                        }
                    }
                })
    }

    /**
     * Fetches the parameter catalogue, seeds paramsMap, then chains to the styles request. The
     * table rows are therefore fixed by the catalogue, not by the car data.
     */
    private fun loadCarList(carId: String?) {
        (context ?: return)
        ApiFactory.create(CarService::class.java).fetchParameterList()
                .enqueue(object : Callback<ConfigItemsResponse> {
                    override fun onResponse(call: Call<ConfigItemsResponse>, response: Response<ConfigItemsResponse>) {
                        activity ?: return
                        val body = response.body()
                        if (body != null && body.code == 1 && body.data != null) {
                            val titles = body.data
                            for (t in titles) {
                                val params = t.params
                                for (param in params) {
                                    //补充数据存储结构数据
                                    paramsMap[param] = Pair.create("0", ArrayList())
                                }
                            }
                            allTitleTempList.addAll(titles)
                            loadCarConfig(carId)
                        } else {
                            mLoadingView.visibility = View.GONE
                            mAlertView.show("暂无内容", R.drawable.ic_car_config_error)
                        }
                    }

                    override fun onFailure(call: Call<ConfigItemsResponse>, throwable: Throwable) {
                        activity ?: return
                        mLoadingView.visibility = View.GONE
                        mAlertView.show("网络异常", R.drawable.ic_car_config_network_error)
                    }
                })
    }

    private fun loadCarConfig(carId: String?) {
        requestCarParams(carId, 1, -1)
    }

    /**
     * Appends the cars, then adds exactly one (car_id, value) pair per car to every parameter
     * list, so each list stays the same length as topCarList.
     */
    private fun fillCompareParams(list: List<CarParamsWrapper>, type: Int, addCarId: Int) {
        topCarList.addAll(list)
        for ((key, value1) in paramsMap.entries) {
            val key1 = key
            val value = value1
            val id = key1.id
            val code = key1.code
            val vList = value.second
            for (carParamsWrapper in list) {

                // Stays empty when the car has no matching parameter, so the car still adds its
                // one entry.
                var `val`: String? = ""
                if (!code.isNullOrEmpty()) {
                    when (code) {
                        "BodyColor" -> {
                            // Body colour always adds an empty value, so its row is dropped when
                            // every car's value is empty.
                            vList?.add(Pair.create(carParamsWrapper.car_id, ""))
                            continue
                        }
                        //获取指导价
                        "NowMsrp" -> {
                            if (carParamsWrapper.market_attribute != null) {
                                `val` = carParamsWrapper.market_attribute.official_refer_price
                            }
                            vList?.add(Pair.create(carParamsWrapper.car_id, `val`))
                            continue
                        }
                        "Dealer_Quoted_Price" -> {
                            if (carParamsWrapper.market_attribute != null) {
                                `val` = carParamsWrapper.market_attribute.dealer_price_min
                            }
                            vList?.add(Pair.create(carParamsWrapper.car_id, `val`))
                            if (carParamsWrapper.params != null) {
                                for (model in carParamsWrapper.params) {
                                    if (model.param_id == id) {
                                        if (!TextUtils.isEmpty(model.activity_url)) {
                                            // This changes the shared ConfigItem key itself, which
                                            // the title lists also hold, setting both activity
                                            // fields to the parameter name.
                                            key1.activity_text = key1.name
                                            key1.activity_url = key1.name
                                            detailModelMap[carParamsWrapper.car_id] = model
                                        }
                                        break
                                    }
                                }
                            }
                            continue
                        }
                    }
                }
                if (carParamsWrapper.params != null) {
                    // The first parameter whose param_id matches the catalogue id gives the value.
                    val param = carParamsWrapper.params.firstOrNull { it.param_id == id }
                    if (param != null) {
                        `val` = param.param_val
                        if (!TextUtils.isEmpty(param.activity_url)) {
                            detailModelMap[carParamsWrapper.car_id] = param
                        }
                    }
                }
                vList?.add(Pair.create(carParamsWrapper.car_id, `val`))
            }
        }
        refreshCompareTable(type, addCarId)
    }

    /**
     * Classifies every parameter row across the current cars, rebuilds the filtered group lists,
     * then updates the views according to type (1 full, 2 add, 3 remove).
     */
    private fun refreshCompareTable(type: Int, addCarId: Int) {
        (context ?: return)
        //表格第一列数据
        if (topCarList.size > 0) {
            //整理数据
            differentParamMap.clear()
            identicalParamMap.clear()
            //全部参数数据
            val tempTitle1: MutableList<ConfigItem> = ArrayList()
            //不同参数数据
            val tempTitle2: MutableList<ConfigItem> = ArrayList()
            for ((configItem, value) in paramsMap.entries) {
                val titleParams = value.second
                var identical = true
                var isEmpty = false
                if (titleParams != null) {
                    //比较参数是否一样
                    for (pair in titleParams) {
                        // Every value is compared with the first car's value; TextUtils.equals
                        // treats two nulls as equal but null and "" as different.
                        if (!TextUtils.equals(pair.second, titleParams[0].second)) {
                            identical = false
                            break
                        }
                    }
                    if (identical) {
                        isEmpty = TextUtils.isEmpty(titleParams[0].second)
                    }
                }
                // Differing rows go in both maps and both title lists with their original marker.
                // For example, "150" and "160" go in both, "150" and "150" go only in
                // differentParamMap marked "1", and "" and "" are dropped entirely.
                if (!identical) {
                    identicalParamMap[configItem] = value
                    differentParamMap[configItem] = value
                    tempTitle1.add(configItem)
                    tempTitle2.add(configItem)
                } else if (!isEmpty) {
                    differentParamMap[configItem] = Pair.create("1", value.second)
                    tempTitle1.add(configItem)
                }
            }
            allTitleList.clear()
            differentTitleList.clear()
            for (titles in allTitleTempList) {
                val params = titles.params
                //记录全部参数分类名称
                val t1Params: MutableList<ConfigItem> = ArrayList()
                //记录不同参数分类名称
                val t2Params: MutableList<ConfigItem> = ArrayList()
                for (param in params) {
                    if (tempTitle1.contains(param)) {
                        t1Params.add(param)
                    }
                    if (tempTitle2.contains(param)) {
                        t2Params.add(param)
                    }
                }
                if (t1Params.size != 0) {
                    // The group is cloned so that replacing params does not cut down the groups in
                    // allTitleTempList, which are needed in full on the next refresh.
                    val setting = titles.clone()
                    setting.params = t1Params
                    allTitleList.add(setting)
                }
                if (t2Params.size != 0) {
                    val setting = titles.clone()
                    setting.params = t2Params
                    differentTitleList.add(setting)
                }
            }

            //如果只有一个车型则显示全部参数和相同参数
            if (topCarList.size == 1) {
                differentTitleList.clear()
                differentTitleList.addAll(allTitleList)
                identicalParamMap.clear()
                identicalParamMap.putAll(differentParamMap)
            }
        } else {
            // With no cars left, the all-parameter groups are emptied; differentTitleList keeps
            // its previous contents.
            allTitleList.clear()
        }
        when (type) {
            1 -> bindTopCarViews()
            2 -> {
                // fillCompareParams appended the new car, so it is the last entry in topCarList.
                val size = topCarList.size - 1
                val carWrapper = topCarList[size]
                val carId = carWrapper.car_id.toInt()
                val carView = LayoutInflater.from(context).inflate(R.layout.item_compare_car_header, null, false)
                val carTitleTv: TextView = carView.findViewById(R.id.csh_car_title)
                val closeButton: Button = carView.findViewById(R.id.csh_close)
                carView.id = carId
                closeButton.setOnClickListener { removeCar(carId) }
                if (enterType == 1) {
                    // The year prefix is left out when market_attribute or its year is missing.
                    val year = topCarList[size].market_attribute?.year
                    carTitleTv.text = ((if (year != null) year + "款 " else "")
                            + topCarList[size].car_name)
                } else {
                    carTitleTv.text = String.format("%s %s", topCarList[size].serial.aliasName,
                            topCarList[size].car_name)
                }
                // The header is tagged with addCarId, which is the key removeItemById later uses.
                carListView.addItem(carView, addCarButton, isInitialized, "$addCarId")
                configTitlePopWindow.setConfigs(allTitleList, differentTitleList)
                mMainAdapter.addParam(addCarId)
                // When the first car is added after all were removed, the views that mode 3 hid
                // are shown again.
                if (topCarList.size == 1) {
                    titleMainList.visibility = View.VISIBLE
                    configGroupButton.visibility = View.VISIBLE
                    listVisible = true
                }
            }
            3 -> {
                carListView.removeItemById(addCarId)
                configTitlePopWindow.setConfigs(allTitleList, differentTitleList)
                mMainAdapter.removeParam(addCarId)
                if (topCarList.size == 0) {
                    titleMainList.visibility = View.INVISIBLE
                    configGroupButton.visibility = View.GONE
                    listVisible = false
                }
            }
        }
    }

    /**
     * Rejects a car that is already listed, matching on the string form of its id, and rejects any
     * car once 10 are listed. Otherwise it requests that car's styles in add mode (type 2).
     */
    private fun addCar(carId: Int) {
        (context ?: return)
        //相当于执行一次添加逻辑
        for (carWrapper in topCarList) {
            if (TextUtils.equals(carId.toString() + "", carWrapper.car_id)) {
                TipsUtils.show(context, "该车型已在对比列表中")
                return
            }
        }
        //最多只能对比10个车型
        if (topCarList.size >= 10) {
            TipsUtils.show(context, "最多只能对比10个车型")
            return
        }
        requestCarParams(carId.toString() + "", 2, carId)
    }
}
