/*
 * Shows a fixed list of car series passed in as JSON, with pull-to-refresh and load-more turned
 * off. newInstance stores the JSON in the arguments and initList parses it into carModels.
 * initData then either sorts and displays that list or shows an empty result. Each setSortMode
 * call sorts carModels again in place and pushes a new ItemList to the adapter.
 */
package cn.branonex.newenergycar.ui.cartype

import android.os.Bundle

import cn.branonex.newenergycar.model.car.CarTypeSeriesModel
import cn.branonex.newenergycar.model.car.ErrorState
import cn.branonex.newenergycar.model.car.LoadingState
import cn.branonex.newenergycar.model.car.PageHolder
import cn.branonex.newenergycar.ui.cartype.selectlist.SimpleListFragment

import com.dratetia.libraries.clui.adapter.ItemList
import com.dratetia.support.cllistfragment.BaseListFragment
import com.dratetia.support.clchelunhelper.common.GsonProvider

class CarTypeListFragment : BaseListFragment<SimpleListFragment>() {
    companion object {
        fun newInstance(model: String): CarTypeListFragment {
            val bundle = Bundle()
            bundle.putString("car_model", model)
            return CarTypeListFragment().apply {
                arguments = bundle
            }
        }
    }

    private val carTypeAdapter = SimpleListFragment()

    /**
     * Selects the sort key: ErrorState sorts by lowestSubsidyPrice, LoadingState by subsidy, and
     * any other value by mustMileageConstant. The defaults give lowestSubsidyPrice ascending.
     */
    private var sortType: PageHolder = ErrorState
    private var ascending = true
    @Suppress("NAME_SHADOWING")
    private fun sortCarModels() {
        carModels?.also { carModels ->
            if (sortType == ErrorState) {
                // Descending order comes from negating the key. With ascending false, prices 10,
                // 30, 20 give keys -10, -30, -20 and sort to 30, 20, 10.
                if (carModels.size > 1) carModels.sortBy { if (!ascending) -it.lowestSubsidyPrice else it.lowestSubsidyPrice }
            } else if (sortType == LoadingState) {
                if (carModels.size > 1) carModels.sortBy { if (!ascending) -it.subsidy else it.subsidy }
            } else {
                if (carModels.size > 1) carModels.sortBy { if (!ascending) -it.mustMileageConstant else it.mustMileageConstant }
            }

            val l = ItemList().apply {
                addAll(carModels)
            }

            updateList(l, true, 0)
        }
    }

    override fun onRefresh() {}

    override fun onLoadMore() {}

    override fun initList() {
        super.initList()
        arguments?.also {
            val model = it.getString("car_model")
            carModels = GsonProvider.getGson().fromJson(model, CarModelListToken().type)
        }
    }

    fun setSortMode(type: PageHolder, ascending: Boolean) {
        this.sortType = type
        this.ascending = ascending
        sortCarModels()
    }

    override fun createAdapter() = carTypeAdapter

    override fun initData(savedInstanceState: Bundle?) {
        refreshLayout.isEnabled = false
        completeRefresh()
        hideAlert()
        setLoadMoreEnabled(false)

        if (carModels != null) {
            sortCarModels()
        } else {
            showResult(true, "暂无车系列表", "暂无车系列表")
        }
    }

    /**
     * Stays null when no JSON argument was given, which makes initData show the empty result.
     */
    private var carModels: MutableList<CarTypeSeriesModel>? = null
}
