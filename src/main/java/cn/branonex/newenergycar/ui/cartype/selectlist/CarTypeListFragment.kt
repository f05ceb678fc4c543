/*
 * Registers one CarTypeItemAdapter for CarTypeModel items and forwards brand and series names to
 * that same instance, so its compare button reads the latest filter.
 */
package cn.branonex.newenergycar.ui.cartype.selectlist

import android.content.Context
import cn.branonex.newenergycar.model.car.CarTypeModel
import cn.branonex.newenergycar.ui.cartype.CarModelListFragment
import cn.branonex.newenergycar.ui.cartype.item.CarTypeItemAdapter
import com.dratetia.support.cllistfragment.FragmentListAdapter

class CarTypeListFragment(context: Context?, clickListener: CarModelListFragment.CarModelClickListener?) : FragmentListAdapter() {

    private val itemAdapter = CarTypeItemAdapter(context, clickListener)

    init {
        register(CarTypeModel::class.java, itemAdapter)
    }

    fun setFilter(brandName: String?, seriesName: String?) {
        itemAdapter.setFilter(brandName, seriesName)
    }

}
