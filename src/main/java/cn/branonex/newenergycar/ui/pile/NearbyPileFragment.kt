/*
 * Shows nearby charging stations, nearest first, as one unpaged list with refresh and load-more
 * turned off. Stations come either ready-made as JSON in the arguments or from PileViewModel for
 * the passed position and range. Either way, showStations recomputes distances, sorts the stations
 * and replaces the list. initData depends on initList having already read the arguments, because
 * it checks stations and passes lat, lon and range on to the load.
 */
package cn.branonex.newenergycar.ui.pile

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.branonex.newenergycar.model.pile.PileDetail
import cn.branonex.newenergycar.ui.ContainerActivity
import cn.branonex.newenergycar.ui.pile.adapter.PileNearbyAdapter
import cn.branonex.newenergycar.ui.pile.viewmodel.PileViewModel
import cn.branonex.newenergycar.utils.GsonUtils
import cn.branonex.newenergycar.utils.ifNotEmptyOrElse
import com.dratetia.libraries.clui.adapter.ItemList
import com.dratetia.support.cllistfragment.BaseListFragment
import com.dratetia.support.clchelunhelper.common.NullSafeUtils

class NearbyPileFragment : BaseListFragment<PileNearbyAdapter>(), ContainerActivity.ToolbarHost {

    private var lat: Double? = null
    private var lon: Double? = null
    private var range: Float? = null
    private var stations: ArrayList<PileDetail> = arrayListOf()
    private lateinit var viewModel: PileViewModel

    override fun initData(bundle: Bundle?) {
        refreshLayout.isEnabled = false
        setLoadMoreEnabled(false)
        setTitle("附近电站")
        // When the arguments carry stations, the view model is never created; only an empty list
        // leads to observing piles and requesting a load.
        stations.ifNotEmptyOrElse(
                {
                    hideAlert()
                    showStations(it)
                },
                {
                    viewModel = ViewModelProviders.of(this)[PileViewModel::class.java]
                    // A null value shows the empty-state message instead of a list.
                    viewModel.piles.observe(this, Observer {
                        it?.let {
                            hideAlert()
                            showStations(it.toMutableList())
                        } ?: showEmptyError("暂无附近电站")
                    })
                    viewModel.loadPiles(lat, lon, range)
                }
        )
    }

    override fun onLoadMore() {
    }

    override fun onRefresh() {
    }

    override fun initList() {
        super.initList()
        arguments?.let {
            // Bundle getters return 0 for missing keys, so when arguments are present, lat, lon
            // and range are set to numbers, possibly zero, rather than left null.
            lat = it.getDouble("lat")
            lon = it.getDouble("lon")
            range = it.getFloat("range")
            it.getString("data")?.let {
                stations = GsonUtils.getGson().fromJson(it, StationListTypeToken().type)
            }
        }
    }

    override fun createAdapter(): PileNearbyAdapter {
        return PileNearbyAdapter(lat, lon)
    }

    private fun showStations(it: MutableList<PileDetail>) {
        ItemList()
                .apply {
                    it.forEach {
                        NullSafeUtils.letIfNotNull(
                                lat,
                                lon,
                                DistanceUpdater(it)
                        )
                    }
                    // Sorts in place with DistanceComparator; lists with one station or none are
                    // left as they are.
                    if (it.size > 1) it.sortWith(DistanceComparator())
                    addAll(it)
                }.let {
                    updateList(it, true, Int.MAX_VALUE)
                }
    }
}
