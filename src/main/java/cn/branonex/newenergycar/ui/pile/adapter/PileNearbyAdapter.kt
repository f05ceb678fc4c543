/*
 * Sets up a list adapter whose PileDetail items are rendered by one PileAdapter built with the
 * optional latitude and longitude.
 */
package cn.branonex.newenergycar.ui.pile.adapter

import cn.branonex.newenergycar.model.pile.PileDetail
import cn.branonex.newenergycar.ui.pile.PileAdapter
import com.dratetia.support.cllistfragment.FragmentListAdapter

class PileNearbyAdapter(private val latitude: Double?, private val longitude: Double?) : FragmentListAdapter() {

    init {
        register(PileDetail::class.java, PileAdapter(latitude, longitude))
    }
}
