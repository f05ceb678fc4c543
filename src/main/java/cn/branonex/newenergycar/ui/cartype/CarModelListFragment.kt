/*
 * Shows a fixed list of car models that arrives as a JSON array string in the arguments, with no
 * paging and no refresh. initList builds the adapter with the host activity as click listener,
 * gives it the brand and series filter, and parses the JSON into carModels. initData then
 * registers with EventBus, posts the first model and fills the list in one update. A
 * SeriesEventMarker redraws every row. mAdapter is lateinit, so initList must run before
 * createAdapter and initData.
 */
package cn.branonex.newenergycar.ui.cartype

import android.os.Bundle
import android.view.View
import cn.branonex.newenergycar.event.SeriesEventMarker
import cn.branonex.newenergycar.model.car.CarTypeModel
import cn.branonex.newenergycar.ui.cartype.selectlist.CarTypeListFragment
import cn.branonex.newenergycar.utils.RecyclerViewFlingCarBehavior
import cn.branonex.newenergycar.utils.runIfNotNull
import com.dratetia.libraries.clui.adapter.ItemList
import com.dratetia.support.clchelunhelper.common.GsonProvider
import com.dratetia.support.cllistfragment.BaseListFragment
import com.google.gson.reflect.TypeToken
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class CarModelListFragment : BaseListFragment<CarTypeListFragment>(), RecyclerViewFlingCarBehavior.ScrollListener {

    private lateinit var mAdapter: CarTypeListFragment
    private var listener: CarModelClickListener? = null
    private var carModels: List<CarTypeModel>? = null

    override fun onRefresh() {
    }

    override fun initList() {
        super.initList()
        // The host activity must implement CarModelClickListener or be null; any other activity
        // type makes this cast throw.
        listener = activity as CarModelClickListener?
        mAdapter = CarTypeListFragment(activity, listener)
        val bundle = arguments
        if (bundle != null) {
            mAdapter.setFilter(bundle.getString("car_brand"), bundle.getString("car_series_name"))
            bundle.getString("car_model")?.also {
                // The TypeToken subclass keeps the element type at runtime so Gson builds
                // CarTypeModel objects; malformed JSON throws from fromJson.
                carModels = GsonProvider.getGson().fromJson(it, CarModelListType().type)
            }
        }
    }

    override fun onLoadMore() {

    }

    /**
     * Exists only so that its type carries the full List<CarTypeModel> generic signature for Gson.
     */
    class CarModelListType : TypeToken<List<CarTypeModel>>() {

    }

    interface CarModelClickListener {
        fun performClick(view: View)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(event: SeriesEventMarker) {
        mAdapter.notifyDataSetChanged()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Pull-to-refresh is turned off because onRefresh does nothing and the list never reloads.
        refreshLayout.isEnabled = false
        EventBus.getDefault().register(this)
        carModels.runIfNotNull {
            hideAlert()
            val list = ItemList()
            // The first model is posted before the list is shown. An empty array posts
            // nothing.
            it.firstOrNull()?.let { first -> EventBus.getDefault().post(first) }
            list.addAll(it)
            updateList(list, true, 10000)
        }
    }

    /**
     * Returns the instance built in initList, so the base list must ask for the adapter only after
     * initList.
     */
    override fun createAdapter(): CarTypeListFragment {
        return mAdapter
    }

    companion object Builder {

        /**
         * carModel must be the JSON array that initList parses; brand and seriesName may be null
         * and become the adapter filter.
         */
        fun newInstance(carModel: String,
                        brand: String?,
                        seriesName: String?): CarModelListFragment {

            val bundle = Bundle()
            bundle.putString("car_model", carModel)
            bundle.putString("car_brand", brand)
            bundle.putString("car_series_name", seriesName)
            return CarModelListFragment().apply {
                arguments = bundle
            }
        }
    }
}
