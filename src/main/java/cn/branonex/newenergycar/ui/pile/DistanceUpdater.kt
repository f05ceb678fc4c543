/*
 * Sets a station's distance to the straight-line distance from a given point; because it is a
 * (Double, Double) -> Unit, it can be passed to helpers that take a two-argument callback.
 */
package cn.branonex.newenergycar.ui.pile

import cn.branonex.newenergycar.model.pile.PileDetail
import com.amap.api.maps2d.AMapUtils
import com.amap.api.maps2d.model.LatLng

class DistanceUpdater constructor(private val station: PileDetail) : (Double, Double) -> Unit {

    override fun invoke(lat: Double, lon: Double) {
        updateDistance(lat, lon)
    }

    fun updateDistance(lat: Double, lon: Double) {
        station.run {
            // The result is in metres, the unit that PileAdapter formats into 米 or 公里 labels.
            distance = AMapUtils.calculateLineDistance(
                    LatLng(lat, lon),
                    LatLng(station.latitude, station.longitude)
            )
        }
    }
}
