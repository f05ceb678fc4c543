/*
 * Holds the main screen's tab list and selected position for observers. initTabs must run first:
 * it fills tabs, and until then the status bar mapping yields null. selectTab updates selectedTab.
 * tabPosition mirrors selectedTab unchanged, and statusBar derives a StatusBarData for each new
 * position.
 */
package cn.branonex.newenergycar.tabs

import android.app.Application
import android.graphics.Color
import androidx.arch.core.util.Function
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.ui.cartype.main.CarTypeMainFragment
import cn.branonex.newenergycar.ui.forum.RecommendFragment
import cn.branonex.newenergycar.ui.main.MainFragment
import cn.branonex.newenergycar.ui.user.MineFragment

class TabViewModel(app: Application) : AndroidViewModel(app) {
    private val tabsLiveData: MutableLiveData<List<TabData>> = MutableLiveData()
    private val selectedTab: MutableLiveData<Int> = MutableLiveData()
    private val tabPositionLiveData: LiveData<Int> = Transformations.map(selectedTab) { it }
    private lateinit var tabs: List<TabData>

    val tabsLiveData1: LiveData<List<TabData>>
        get() = tabsLiveData

    fun initTabs() {
        // List order sets the positions that selectTab and statusBar use: 0 home, 1 car types, 2
        // community, 3 mine.
        tabs = listOf(


                TabData(title = "首页", R.drawable.selector_tab_home, MainFragment::class.java,"tab1"),

                TabData(title = "车型", R.drawable.selector_car_home, CarTypeMainFragment::class.java,"tab2"),


                TabData(title = "社区", R.drawable.selector_main_recommend, RecommendFragment::class.java,"tab3"),

                TabData(title = "我的", R.drawable.selector_tab_mine, MineFragment::class.java,"tab4")
        )
        // Assigning value directly requires the main thread.
        tabsLiveData.value = tabs
    }

    val tabPosition: LiveData<Int>
        get() = tabPositionLiveData

    private val statusBar: LiveData<StatusBarData> =
        Transformations.switchMap<Int, StatusBarData>(selectedTab, Function<Int, LiveData<StatusBarData>> { position ->
            var data: StatusBarData? = null
            if (::tabs.isInitialized) {
                val colorPrimary = ResourcesCompat.getColor(app.resources, R.color.bg_white, app.theme)
                // Only position 0 gets a transparent background with the light flag set. Every
                // other position gets white with the flag cleared, including positions past the
                // four tabs.
                data = when (position) {
                    0 -> StatusBarData(Color.TRANSPARENT, true)

                    1 -> StatusBarData(Color.WHITE, false)

                    2 -> StatusBarData(Color.WHITE, false)
                    3 -> StatusBarData(Color.WHITE, false)
                    4 -> StatusBarData(Color.WHITE, false)
                    else -> StatusBarData(Color.WHITE, false)
                }
            }
            val result = MutableLiveData<StatusBarData>()
            result.value = data
            result
        })

    fun selectTab(position: Int?) {
        // Ignores null and -1, and skips a position equal to the current one, so observers of
        // selectedTab are not notified again.
        if (position == null || position == -1) {
            return
        }
        val selected: Int? = selectedTab.value
        if (selected != null && selected == position) {
            return
        }
        selectedTab.value = position
    }

}
