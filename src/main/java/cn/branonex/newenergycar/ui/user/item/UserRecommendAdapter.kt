/*
 * Shows each CarTypeSeriesModel item through a single SeriesAdapter, which is kept in a field and
 * registered once when the adapter is created.
 */
package cn.branonex.newenergycar.ui.user.item

import cn.branonex.newenergycar.model.car.CarTypeSeriesModel
import cn.branonex.newenergycar.ui.user.reply.SeriesAdapter
import com.dratetia.support.cllistfragment.FragmentListAdapter

/**
 * 我的关注
 */
class UserRecommendAdapter  : FragmentListAdapter() {
    private val adapter = SeriesAdapter()
    init {
        register(CarTypeSeriesModel::class.java, adapter)
    }
}
