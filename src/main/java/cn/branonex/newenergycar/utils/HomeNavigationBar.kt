/*
 * Adds two custom views to a fragment's toolbar: a city label on the left and a search box in the
 * center. The constructor builds both at once and reads the saved city name from CityPrefs.
 * setLocation later replaces that label text. Tapping the label opens the city list, and tapping
 * the search box records an event and opens the search screen.
 */
package cn.branonex.newenergycar.utils

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.ui.location.CityListActivity
import cn.branonex.newenergycar.ui.main.search.SearchActivity
import cn.branonex.newenergycar.utils.location.CityPrefs
import cn.branonex.newenergycar.viewmodel.car.MessageCountViewModel
import com.dratetia.libraries.clui.toolbar.ClToolbar

class HomeNavigationBar(private val fragment: Fragment, mainView: View) {

    private val navigationBar: ClToolbar = mainView.findViewById(R.id.navigationBar)
    private lateinit var tvLocation: TextView
    private lateinit var rlSearch:RelativeLayout
    private lateinit var tvSearch:TextView


    init {
        val messageCountViewModel = ViewModelProviders.of(fragment)[MessageCountViewModel::class.java]
        // The location item is inflated without a parent, so the layout params of its root are not
        // applied before addCustomView receives it.
        val locationView = LayoutInflater.from(fragment.activity).inflate(
            R.layout.newenergycar_toolbar_location_item_layout, null)
        tvLocation = locationView.findViewById(R.id.tv_text)
        if (tvLocation != null) {
            tvLocation.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.newenegycar_toolbar_arrow_down_icon, 0)
            tvLocation.text = CityPrefs.getCityName(mainView.context)
            tvLocation.setOnClickListener(LocationClickListener(mainView))
        }
        navigationBar.addCustomView(locationView, Gravity.START)


        // Inflated against navigationBar to get its layout params but not attached, since
        // addCustomView adds it with center gravity.
        val searchView = LayoutInflater.from(fragment.activity).inflate(R.layout.ui_home_navigation_layout,navigationBar,
            false) as RelativeLayout
        rlSearch = searchView.findViewById(R.id.rlSearch)
        rlSearch.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                mainView.context.trackEvent("250_main_top","搜索入口");
                SearchActivity.start(rlSearch.context)
            }

        })
        tvSearch = searchView.findViewById(R.id.tvSearch)
        navigationBar.addCustomView(searchView, Gravity.CENTER)
    }

    /**
     * Keeps the main view only to reach a Context when the label is tapped.
     */
    class LocationClickListener(private val mainView: View) : View.OnClickListener {
        override fun onClick(v: View?) {
            val context = mainView.context

            CityListActivity.launchSelected(context)
        }

    }

    fun setLocation(location: String) {
        tvLocation.text = location
    }


}
