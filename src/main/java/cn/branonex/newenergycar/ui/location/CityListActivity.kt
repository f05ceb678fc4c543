/*
 * Shows a city picker with sticky group headers and a side index bar, fed by three live-data
 * streams from the view model: a header row, a located city and the full city list. initViews sets
 * up the multi-type adapter and registers the observers. It then marks locating and asks for the
 * location permission. The locating flag is shared between the first two observers so the located
 * city stays at index 0 and the header row goes after it. Tapping any row saves the city and posts
 * it on the event bus. The screen then either just closes or opens the main screen, depending on
 * the launch extra.
 */
package cn.branonex.newenergycar.ui.location

import android.Manifest
import android.content.Context
import android.content.Intent
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.branonex.newenergycar.MainActivity
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.base.BaseActivity2
import cn.branonex.newenergycar.event.CityEvent
import cn.branonex.newenergycar.extra.livedata.LiveDataObserver
import cn.branonex.newenergycar.location.LocationViewModel as CityListViewModel
import cn.branonex.newenergycar.model.city.City as CityModel
import cn.branonex.newenergycar.model.city.CarRankInfo
import cn.branonex.newenergycar.model.city.CityHeaderModel
import cn.branonex.newenergycar.state.NetworkState
import cn.branonex.newenergycar.ui.location.adapter.CityAdapter
import cn.branonex.newenergycar.ui.location.adapter.CityGroupAdapter
import cn.branonex.newenergycar.ui.location.adapter.CityIndexAdapter
import cn.branonex.newenergycar.ui.location.adapter.HotCityAdapter
import cn.branonex.newenergycar.utils.location.CityPrefs
import cn.branonex.newenergycar.widget.RecyclerViewSideBar

import com.dratetia.libraries.clui.adapter.ItemList
import com.dratetia.libraries.clui.toolbar.addTextMenu
import com.dratetia.support.permission.PermissionHelper
import com.dratetia.support.permission.PermissionDispatcher
import com.dratetia.support.permission.listener.PermissionStatusListener as PermissionCallback
import com.dratetia.support.permission.model.PermissionInfo
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration

import org.greenrobot.eventbus.EventBus

class CityListActivity : BaseActivity2() {

    /**
     * Both entry points start this screen; only launchSelected sets the is_selected extra that
     * initViews reads into selectOnly.
     */
    companion object Launcher {
        @JvmStatic
        fun launch(ctx: Context) {
            val intent = Intent(ctx, CityListActivity::class.java)
            ctx.startActivity(intent)
        }

        @JvmStatic
        fun launchSelected(ctx: Context) {
            val intent = Intent(ctx, CityListActivity::class.java)
            intent.putExtra("is_selected", true)
            ctx.startActivity(intent)
        }
    }

    private lateinit var cityListViewModel: CityListViewModel

    private lateinit var recyclerView: RecyclerView
    private lateinit var sidebar: RecyclerViewSideBar
    private lateinit var sidebarTip: TextView

    /**
     * Set to true once the located city has been inserted at index 0, and never reset. The header
     * observer reads it to shift its insert position to 1.
     */
    @Volatile
    private var locating = false
    /**
     * rowClick compares it with == true, so null behaves like false.
     */
    private var selectOnly: Boolean? = false // 是否仅选择城市，不需要进入首页

    override fun getLayoutId(): Int {
        return R.layout.activity_city_list
    }

    /**
     * Every outcome (granted, denied or denied forever) calls startLocating, so the view model is
     * asked to locate even without the permission.
     */
    private fun checkLocationPermission() {
        PermissionHelper.requestSingle(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION,
            object : PermissionCallback {
                override fun onGranted(permissionInfo: PermissionInfo) {
                    cityListViewModel.startLocating()
                }

                override fun onDenied(permissionInfo: PermissionInfo) {
                    cityListViewModel.startLocating()
                }

                override fun onDeniedForever(permissionInfo: PermissionInfo) {
                    cityListViewModel.startLocating()
                }
            })
    }

    private fun openMainAndFinish() {
        MainActivity.start(this)
        finish()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Passes the results to PermissionDispatcher before the default handling, so the
        // permission library can act on the answer to the request made in checkLocationPermission.
        PermissionDispatcher.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun initViews() {
        this.selectOnly = intent?.getBooleanExtra("is_selected", false) // 是否仅选择城市，不需要进入首页
        this.cityListViewModel = ViewModelProviders.of(this).get(CityListViewModel::class.java)

        toolbar.title = "选择城市"
        // The text menu goes straight to the main screen without saving a city.
        toolbar.addTextMenu(0, 0, 0, "暂不选择").setOnMenuItemClickListener {
            openMainAndFinish()
            true
        }

        recyclerView = findViewById(R.id.recycler_view)
        sidebar = findViewById(R.id.sidebar)
        sidebarTip = findViewById(R.id.sidebar_tip)

        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = layoutManager

        // One adapter dispatches by item class. CarRankInfo rows go to the group adapter,
        // CityModel rows to the city adapter, and the header model to the hot-city adapter, which
        // is also handed checkLocationPermission.
        val adapter = CityIndexAdapter()
        adapter.register(CarRankInfo::class.java, CityGroupAdapter(::rowClick))
        adapter.register(CityModel::class.java, CityAdapter(::rowClick))
        adapter.register(
            CityHeaderModel::class.java,
            HotCityAdapter(::rowClick, ::checkLocationPermission)
        )
        recyclerView.adapter = adapter

        val decorator = StickyRecyclerHeadersDecoration(adapter)
        recyclerView.addItemDecoration(decorator)
        // Invalidates the decoration's cached headers on every full data change, so group titles
        // follow the list.
        adapter.registerAdapterDataObserver(StickyHeaderObserver(decorator))
        sidebar.setRecyclerView(recyclerView)
        sidebar.setTextView(sidebarTip)

        // 头部数据
        cityListViewModel.getCityLiveData().observe(this, LiveDataObserver {
            // 已定位时插入到定位城市之后
            val position = if (locating) 1 else 0
            // An item already present is updated in place. A new one is inserted at 1 when
            // locating is true, otherwise at 0.
            if (adapter.items.contains(it)) {
                adapter.updateItem(it)
            } else {
                adapter.insertItem(it, position)
            }
        })

        // 定位后的城市
        cityListViewModel.getCityResult().observe(this, LiveDataObserver {
            // The first non-null result is inserted at index 0 and sets locating. Later results
            // overwrite index 0 and notify only that row.
            if (it.data != null) {
                if (this.locating) {
                    adapter.items[0] = it.data!!
                    adapter.notifyItemChanged(0)
                } else {
                    this.locating = true
                    adapter.insertItem(it.data!!, 0)
                }
            }
        })

        // 全部的城市数据
        cityListViewModel.getLocationResult().observe(this, LiveDataObserver { wrapper ->
            CityPrefs.setCityDataUptime(this, wrapper.data?.data?.uptime)
            // Each city's group is the upper-cased first letter of py, or null when py is null or
            // empty; e.g. py "beijing" gives group "B".
            wrapper.data?.data?.dataList?.let {
                it.forEach { city ->
                    city.group = city.py?.takeIf { py -> py.isNotEmpty() }?.substring(0, 1)?.uppercase()
                }
                // compareValues puts null groups before any letter, so cities without py come
                // first. sortedWith is stable, so order within a group is kept.
                val list = it.sortedWith(GroupComparator())
                val itemList = ItemList()
                itemList.addAll(list)
                // The whole sorted list is appended after any header or located rows already
                // present.
                adapter.appendItems(itemList)
            }

            // Only a Failed state shows its message; other states do nothing. Data is appended
            // before this check, so a failed wrapper that still carries a list is shown too.
            when (val state = wrapper.state) {
                is NetworkState.Failed -> {
                    Toast.makeText(this, state.message, Toast.LENGTH_LONG).show()
                }
                else -> {
                }
            }
        })

        // setLocating is called before checkLocationPermission, so it precedes any startLocating
        // call made from the permission callbacks.
        cityListViewModel.setLocating()
        checkLocationPermission() // 请求定位权限

        CityPrefs.setFirstShown(this)
    }

    /**
     * The city is saved even when its code or name is null, but the CityEvent is posted only when
     * both are set. With selectOnly true the screen just closes; otherwise the main screen is
     * opened and this one finishes.
     */
    private fun rowClick(city: CityModel) {
        CityPrefs.saveCity(this, city.cityCode, city.cityName)
        if (city.cityCode != null && city.cityName != null) {
            EventBus.getDefault().post(CityEvent(city.cityCode!!, city.cityName!!))
        }
        if (selectOnly == true) {
            finish()
            return
        }
        openMainAndFinish()
    }

    class GroupComparator<T> : Comparator<T> {
        /**
         * Casts both items to CityModel, so the list must hold only cities; any other type throws
         * ClassCastException.
         */
        override fun compare(o1: T, o2: T): Int {
            return compareValues((o1 as CityModel).group, (o2 as CityModel).group)
        }
    }

    /**
     * Only onChanged is overridden. Range notifications, such as the one notifyItemChanged(0)
     * sends, leave the cached headers as they are.
     */
    class StickyHeaderObserver(val decoration: StickyRecyclerHeadersDecoration) : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            decoration.invalidateHeaders()
        }
    }
}
