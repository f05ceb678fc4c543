/*
 * Shows a pull-to-refresh list of car brands with sticky group headers and a side bar that scrolls
 * the list. initViews wires the views, then observes two view-model streams. Filter items become
 * the brand list. Group results are tagged by first letter and sorted. Every list update goes
 * through refreshListView, which also ends the refresh indicator. Both the first load and a pull
 * call refreshFilters. Tapping a row opens the type selection screen, and a CarTypeSelectEvent on
 * the event bus closes this one.
 */
package cn.branonex.newenergycar.ui.cartype.main

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.base.BaseActivity2
import cn.branonex.newenergycar.event.CarTypeSelectEvent
import cn.branonex.newenergycar.extra.livedata.LiveDataObserver
import cn.branonex.newenergycar.model.car.CarTypeBrandModel
import cn.branonex.newenergycar.model.car.CarTypeBrandShowModel
import cn.branonex.newenergycar.state.NetworkState
import cn.branonex.newenergycar.ui.cartype.main.filter.SpellingListFragment
import cn.branonex.newenergycar.ui.viewmodel.CarModelViewModel
import cn.branonex.baojia.widget.listFragment.DratetiaPtrRefresh
import cn.branonex.newenergycar.widget.RecyclerViewSideBar
import com.dratetia.libraries.clui.toolbar.ClToolbar
import com.dratetia.libraries.clui.adapter.ItemList
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class CarBrandAndSeriesSelectActivity : BaseActivity2() {
    companion object Launcher {
        @JvmStatic
        fun start(ctx: Context) {
            ctx.startActivity(Intent(ctx, CarBrandAndSeriesSelectActivity::class.java))
        }
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var sidebar: RecyclerViewSideBar
    private lateinit var navigationBar: ClToolbar
    private lateinit var prRefresh: DratetiaPtrRefresh

    private lateinit var carTypeListViewModel: CarModelViewModel

    private lateinit var adapter: SpellingListFragment

    private var brands: List<CarTypeBrandShowModel>? = null
    private var series: List<CarTypeBrandModel>? = null

    override fun getLayoutId(): Int = R.layout.activity_car_bran_and_series_select

    override fun initViews() {
        // Registered here and unregistered in onDestroy, so onEvent is only delivered between
        // these two points.
        EventBus.getDefault().register(this)
        carTypeListViewModel = ViewModelProviders.of(this).get(CarModelViewModel::class.java)
        recyclerView = findViewById(R.id.recycler_view)
        sidebar = findViewById(R.id.sidebar)
        navigationBar = findViewById(R.id.navigationBar)
        prRefresh = findViewById(R.id.pr_refresh)
        navigationBar.setMiddleTitle("选择车型")
        navigationBar.setNavigationIcon(R.drawable.cl_ic_arrow_back_white)
        navigationBar.setNavigationOnClickListener { finish() }
        // A pull is allowed only when the content is scrolled to its top, and it reloads the data;
        // the indicator stops when refreshListView next runs.
        prRefresh.setPtrHandler(object : PtrHandler {
            override fun onRefreshBegin(ptrFrameLayout: PtrFrameLayout?) {
                loadCarTypes()
            }

            override fun checkCanDoRefresh(frame: PtrFrameLayout?, content: View?, header: View?): Boolean {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter = SpellingListFragment(this::rowSeriesClick)
        recyclerView.adapter = adapter
        val decoration = StickyRecyclerHeadersDecoration(adapter)
        recyclerView.addItemDecoration(decoration)
        // After the items are replaced, cached header views must be invalidated, or headers from
        // the old list could stay drawn; only full onChanged notifications trigger this.
        adapter.registerAdapterDataObserver(StickyHeaderDataObserver(decoration))
        sidebar.setRecyclerView(recyclerView)

        // Each emission replaces the brand list wholesale and rebuilds the adapter contents.
        carTypeListViewModel.filterItems.observe(this, LiveDataObserver { value ->
            brands = value
            refreshListView()
        })
        carTypeListViewModel.groupListResult.observe(this, LiveDataObserver { result ->
            val resp = result.data
            if (resp != null) {
                val data = resp.data
                if (data != null) {
                    // Group each series by the upper-cased first letter of its spelling
                    for (item in data) {
                        val spelling = item.spelling
                        // A null or empty spelling leaves the group null; for example, the
                        // spelling "xyz" gets the group "X".
                        item.group = if (!spelling.isNullOrEmpty()) {
                            spelling.substring(0, 1).uppercase()
                        } else {
                            null
                        }
                    }
                    // GroupComparator puts null groups before any letter, and the stable sort
                    // keeps the received order within each group.
                    series = data.sortedWith(GroupComparator())
                    refreshListView()
                }
            }
            // The state is checked even when data is null, so a failure still shows its message.
            val state = result.state
            if (state is NetworkState.Idle) {
                // nothing to report while idle
            } else if (state is NetworkState.Failed) {
                Toast.makeText(this, state.message.toString(), Toast.LENGTH_LONG).show()
            }
        })

        loadCarTypes()
    }

    /**
     * Any CarTypeSelectEvent posted while this screen is registered closes it, no matter which
     * screen posts it.
     */
    @Subscribe
    fun onEvent(event: CarTypeSelectEvent) {
        finish()
    }

    private fun refreshListView() {
        // Builds a fresh list from brands only; while brands is still null, the adapter is cleared
        // to empty.
        val list = ItemList()
        brands?.let { list.addAll(it) }
        adapter.replaceItems(list)
        // Ends the pull-to-refresh indicator on every update, including the first load.
        prRefresh.refreshComplete()
    }

    private fun loadCarTypes() {
        carTypeListViewModel.refreshFilters()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The tapped row's string is passed unchanged to the type selection screen.
     */
    private fun rowSeriesClick(s: String) {
        CarTypeSelectActivity.start(this, s)
    }

    private class StickyHeaderDataObserver(private val decoration: StickyRecyclerHeadersDecoration) : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            decoration.invalidateHeaders()
        }
    }

    private class GroupComparator : Comparator<CarTypeBrandModel> {
        override fun compare(o1: CarTypeBrandModel?, o2: CarTypeBrandModel?): Int {
            // compareValues treats null as smaller than any value, so items without a group sort
            // first; equal groups return 0.
            return compareValues(o1?.group, o2?.group)
        }
    }
}
