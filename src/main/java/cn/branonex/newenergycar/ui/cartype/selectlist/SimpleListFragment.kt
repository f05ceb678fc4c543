/*
 * Registers a SeriesAdapter as the only binder here, used for CarTypeSeriesModel items.
 */
package cn.branonex.newenergycar.ui.cartype.selectlist

import cn.branonex.newenergycar.model.car.CarTypeSeriesModel
import cn.branonex.newenergycar.ui.user.reply.SeriesAdapter
import com.dratetia.support.cllistfragment.FragmentListAdapter

class SimpleListFragment : FragmentListAdapter() {

    init {
        register(CarTypeSeriesModel::class.java, SeriesAdapter())
    }
}
