/*
 * Holds the main screen's tab list and selected tab index as LiveData. loadTabs publishes a fixed
 * list of four tabs. selectTab writes the index, and a selected-tab stream and a tab style stream
 * are both derived from it. Index 0 gets the blue color with a true flag, and every other index
 * gets white with false.
 */
package cn.branonex.newenergycar.viewmodel

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import android.graphics.Color
import android.support.v4.content.res.ResourcesCompat
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.ui.cartype.main.CarTypeMainFragment
import cn.branonex.newenergycar.ui.forum.ForumFragment
import cn.branonex.newenergycar.ui.main.HomeFragment
import cn.branonex.newenergycar.ui.user.MineFragment

class MainActivityViewModel(app: Application) : AndroidViewModel(app) {
    private val tabParam = MutableLiveData<Int>()

    private val tabsLiveData = MutableLiveData<List<MainTab>>()

    /**
     * An identity map, so observers receive tabParam's values without being able to write them.
     */
    private val selectedTabLiveData: LiveData<Int> = Transformations.map(tabParam) { it }

    /**
     * Re-evaluated only when tabParam changes and reads tabs at that moment. Selecting a tab
     * before loadTabs therefore yields a null style, and a later loadTabs does not re-emit one.
     */
    private val tabStyleLiveData = Transformations.switchMap(tabParam) { indexParam ->
        val style: TabStyle? = tabs?.let {
            val resources = app.resources
            val blueColor = ResourcesCompat.getColor(resources, R.color.common_blue, app.theme)
            if (indexParam == null || indexParam != 0) {
                TabStyle(Color.WHITE, false)
            } else {
                TabStyle(blueColor, true)
            }
        }
        MutableLiveData<TabStyle?>().apply { this.value = style }
    }
    /**
     * Null and -1 are ignored, and repeating the current index is dropped, so observers see only
     * real changes; for example, selectTab(2) called twice emits once.
     */
    fun selectTab(indexParam: Int?) {
        if (indexParam == null || indexParam == -1) return
        val currentIndex = tabParam.value
        if (currentIndex == null || currentIndex != indexParam) tabParam.value = indexParam
    }

    private var tabs: List<MainTab>? = null
    fun loadTabs() {
        // The tags run tab1 to tab4 in list order, and index 0, the home tab, is the one the style
        // stream treats specially.
        tabs = listOf(
                MainTab("", R.drawable.selector_tab_home, HomeFragment::class.java, "tab1"),
                MainTab("", R.drawable.selector_tab_car, CarTypeMainFragment::class.java, "tab2"),
                MainTab("", R.drawable.selector_tab_bu, ForumFragment::class.java, "tab3"),
                MainTab("", R.drawable.selector_tab_mine, MineFragment::class.java, "tab4")
        )
        tabsLiveData.value = tabs
    }

    fun getTabsLiveData(): LiveData<List<MainTab>> = tabsLiveData

    fun getSelectedTabLiveData() = selectedTabLiveData

    fun getTabStyleLiveData() = tabStyleLiveData
}
