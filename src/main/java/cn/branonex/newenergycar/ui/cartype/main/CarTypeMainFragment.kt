/*
 * Shows a car-type screen that merges several independently loaded data sets into one
 * sticky-header list. initViews wires the toolbar, pull-to-refresh, adapter, sidebar and LiveData
 * observers, then calls requestData to ask CarModelViewModel to load. Each observer stores its
 * result in its own field and calls updateList, which rebuilds the whole list in a fixed order
 * from whichever fields are non-null. The fragment stays registered on EventBus from onCreate to
 * onDestroy, so a CityEvent can relabel the toolbar's city entry.
 */
package cn.branonex.newenergycar.ui.cartype.main

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.event.CityEvent
import cn.branonex.newenergycar.extra.livedata.LiveDataObserver
import cn.branonex.newenergycar.model.ModelStub
import cn.branonex.newenergycar.model.car.CarAdModel
import cn.branonex.newenergycar.model.car.CarTypeBrandShowModel
import cn.branonex.newenergycar.model.car.ConditionGroupModel
import cn.branonex.newenergycar.model.forum.CarTypeHotCar
import cn.branonex.newenergycar.model.forum.CarTypeIcon
import cn.branonex.newenergycar.model.main.MainHotCarModel
import cn.branonex.newenergycar.model.main.MainIconModel
import cn.branonex.newenergycar.ui.cartype.CarDetailActivity
import cn.branonex.newenergycar.ui.cartype.ConditionSelectActivity
import cn.branonex.newenergycar.ui.cartype.main.filter.FragmentSpellingListFragment
import cn.branonex.newenergycar.ui.cartype.main.filter.SpellingListFragment
import cn.branonex.newenergycar.ui.location.CityListActivity
import cn.branonex.newenergycar.ui.viewmodel.CarModelViewModel
import cn.branonex.newenergycar.utils.location.CityPrefs
import cn.branonex.baojia.widget.listFragment.DratetiaPtrRefresh
import cn.branonex.newenergycar.widget.RecyclerViewSideBar
import com.dratetia.libraries.clui.toolbar.ClToolbar

import com.dratetia.libraries.clui.adapter.ItemList
import com.dratetia.libraries.clui.tips.LoadingDataTipsView

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class CarTypeMainFragment : Fragment() {
    private lateinit var mainView: View
    private lateinit var carTypeListViewModel: CarModelViewModel
    private lateinit var recyclerView: RecyclerView
    private lateinit var sidebar: RecyclerViewSideBar
    private lateinit var sidebarTip: TextView
    private lateinit var navigationBar: ClToolbar
    private lateinit var prRefresh: DratetiaPtrRefresh
    private lateinit var loading: LoadingDataTipsView
    private lateinit var adapter: SpellingListFragment
    /**
     * Set in initToolbar; while it is null, onEvent does nothing because of the safe call.
     */
    private var selectedText: TextView? = null

    /**
     * Null means that data set has not arrived yet, and updateList leaves its section out.
     */
    private var typeIcons: List<MainIconModel>? = null
    private var hotCars: List<MainHotCarModel>? = null
    private var seriesList: List<ConditionGroupModel>? = null
    private var modelList: List<CarTypeBrandShowModel>? = null
    private var banner: CarAdModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts from onCreate to onDestroy, so events still arrive while the view is
        // detached; they update the cached toolbar label.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated once and returned again whenever the view is recreated, so
        // initViews, and with it every observer, runs only once per fragment instance.
        if (!this::mainView.isInitialized) {
            mainView = inflater.inflate(R.layout.fragment_car_type_select, container, false)
            initViews()
        }
        return mainView
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(event: CityEvent) {
        // Only the label changes; the initial name shown comes from CityPrefs in initToolbar.
        selectedText?.text = event.cityName
    }

    /**
     * Passed to the adapter as a function reference; when the fragment is detached, activity is
     * null and the click is ignored.
     */
    private fun rowSeriesClick(seriesId: String) {
        activity?.let {
            CarDetailActivity.launch(it, seriesId)
        }
    }

    /**
     * Shared by the first load and pull-to-refresh; results come back only through the observers
     * set up in initViews.
     */
    private fun requestData() {
        carTypeListViewModel.loadGroupList()
        carTypeListViewModel.loadModelList()
        carTypeListViewModel.loadBrandList()
        carTypeListViewModel.refreshAds()
        carTypeListViewModel.refreshOptions()
        carTypeListViewModel.refreshFilters()
    }

    private fun initToolbar() {
        // The city name is read once here; later changes reach the label through onEvent.
        val left = createArrowEntry(CityPrefs.getCityName(context))
        selectedText = left.findViewById(R.id.cl_toolbar_menu_title)
        left.setOnClickListener(OpenCityListListener)

        // 条件选车
        val right = createTitleEntry("条件选车")
        right.setOnClickListener {
            context?.let { it1 ->
                ConditionSelectActivity.start(it1)
            }
        }
        navigationBar.addCustomView(left, Gravity.START)
        navigationBar.addCustomView(right, Gravity.END)
        navigationBar.setMiddleTitle("车型")
    }

    private fun initViews() {
        // Scoped to this fragment, so the same ViewModel and its LiveData outlive configuration
        // changes.
        carTypeListViewModel  = ViewModelProviders.of(this).get(CarModelViewModel::class.java)

        // 主体
        recyclerView = mainView.findViewById(R.id.recycler_view)
        // 侧边栏
        sidebar = mainView.findViewById(R.id.sidebar)
        sidebarTip = mainView .findViewById(R.id.sidebar_tip)

        // 标题栏
        navigationBar = mainView.findViewById(R.id.navigationBar)
        // 加载
        loading = mainView.findViewById(R.id.loading)
        // 刷新
        prRefresh = mainView.findViewById(R.id.pr_refresh)

        initToolbar()

        //下拉刷新
        prRefresh.setPtrHandler(object : PtrHandler{
            override fun onRefreshBegin(prFrameLayout: PtrFrameLayout?) {
                requestData()
            }

            override fun checkCanDoRefresh(prFrame: PtrFrameLayout?, content: View?, header: View?): Boolean {
                // A pull starts a refresh only when the content is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(prFrame, content , header)
            }
        })

        // Horizontal drags never trigger the refresh header.
        prRefresh.disableWhenHorizontalMove(true)

        //recyclerview
        val layoutManager = LinearLayoutManager(activity, androidx.recyclerview.widget.RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        adapter = FragmentSpellingListFragment(::rowSeriesClick, this)
        recyclerView.adapter = adapter

        // The decoration caches header views, so the observer below invalidates them whenever the
        // adapter reports a full data change.
        val decoration = StickyRecyclerHeadersDecoration(adapter)
        recyclerView.addItemDecoration(decoration)
        adapter.registerAdapterDataObserver(StickyHeaderObserver(decoration))

        //sideBar
        sidebar.setRecyclerView(recyclerView)
        sidebar.setTextView(sidebarTip)

        // 车型列表
        carTypeListViewModel.filterItems.observe(this, LiveDataObserver {
            loading.hideAlert()
            modelList = it
            updateList()
        })

        // 热门车型
        carTypeListViewModel.brandList.observe(this, LiveDataObserver {
            loading.hideAlert()
            hotCars = it
            updateList()
        })

        // 车型图标
        carTypeListViewModel.modelList.observe(this, LiveDataObserver {
            loading.hideAlert()
            typeIcons = it
            updateList()
        })

        // 获取广告
        carTypeListViewModel.adsResult.observe(this, LiveDataObserver {
            loading.hideAlert()
            banner = it
            updateList()
        })

        // 条件分组
        carTypeListViewModel.optionGroups.observe(this, LiveDataObserver {
            loading.hideAlert()
            seriesList = it
            updateList()
        })

        // First load; later loads come only from pull-to-refresh.
        requestData()
    }

    private fun createArrowEntry(title: String?): View {
        // The view is inflated with no parent, so ClToolbar.addCustomView places it.
        val view = layoutInflater.inflate(R.layout.cl_toolbar_menu_layout, null)
        val textView = view.findViewById<TextView>(R.id.cl_toolbar_menu_title)
        // The four arguments are start, top, end and bottom drawables; 0 means none, so only a
        // trailing down arrow appears.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_toolbar_down, 0)
        textView.text = title
        return view
    }

    private fun createTitleEntry(title: String?): View {
        val view = layoutInflater.inflate(R.layout.cl_toolbar_menu_layout, null)
        val textView = view.findViewById<TextView>(R.id.cl_toolbar_menu_title)
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_cl_toolbar_right_search_dec, 0)
        textView.text = title
        return view
    }

    /**
     * Only onChanged is overridden, so range-based adapter notifications leave cached headers as
     * they are.
     */
    private class StickyHeaderObserver(private val decoration: StickyRecyclerHeadersDecoration) : androidx.recyclerview.widget.RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            decoration.invalidateHeaders()
        }
    }

    /**
     * 更新
     */
    private fun updateList() {
        // Sections go in a fixed order: icons, hot cars, condition groups, banner, then a
        // ModelStub followed by the model entries. For example, with icons, the banner and 3
        // models loaded, the list holds 1 icon item, the banner, the stub and the 3 models, 6
        // items in all.
        val List = ItemList()
        typeIcons?. let {
            List.add(CarTypeIcon().apply {
                typeIcon = it
            })
        }
        hotCars?.let {
            List.add(CarTypeHotCar().apply {
                hotCar = it
            })
        }
        seriesList?.let {
            List.addAll(it)
        }
        banner?.let {
            List.add(it)
        }
        modelList?.let {
            // The stub is added only when modelList is non-null, and it is added even when that
            // list is empty.
            List.add(ModelStub())
            List.addAll(it)
        }
        adapter.replaceItems(List)
        // Runs after every rebuild, so during a pull the header closes as soon as the first data
        // set arrives.
        prRefresh.refreshComplete()
    }

    /**
     * 响应并跳转到选择城市页面
     */
    private object OpenCityListListener : View.OnClickListener {
        override fun onClick(v: View) {
            CityListActivity.launchSelected(v.context)
        }
    }
}
