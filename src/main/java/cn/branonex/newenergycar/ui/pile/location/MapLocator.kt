/*
 * Supplies device location to an AMap map, acting as the map's LocationSource and as the listener
 * of an AMap location client. enableMyLocation registers it with the map, which then calls
 * activate to start the client and deactivate to stop it. Each successful fix goes to the map's
 * listener, may trigger locationCallback and a pending one-shot navigation callback, and is then
 * stored in latitude and longitude.
 */
package cn.branonex.newenergycar.ui.pile.location

import android.content.Context
import android.util.Log
import cn.branonex.newenergycar.R
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.LocationSource
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.MyLocationStyle

class MapLocator(
    private val context: Context,
    private val aMap: AMap,
    private val locationCallback: () -> Unit
) : AMapLocationListener, LocationSource {

    private lateinit var locationClient: AMapLocationClient
    private lateinit var locationOption: AMapLocationClientOption
    private lateinit var listener: LocationSource.OnLocationChangedListener
    private lateinit var locationStyle: MyLocationStyle

    /**
     * Stays 0.0 until a successful fix is stored.
     */
    var latitude: Double = 0.0
        private set
    var longitude: Double = 0.0
        private set

    private var naviCallback: ((Double, Double) -> Unit)? = null

    override fun activate(listener: LocationSource.OnLocationChangedListener?) {
        // A null listener keeps the one stored before.
        if (listener != null) {
            this.listener = listener
        }
        // activate may be called more than once. The client is built only on the first call; every
        // call replaces the listener and starts the client again after a deactivate.
        if (!::locationClient.isInitialized) {
            locationClient = AMapLocationClient(context)
            locationOption = AMapLocationClientOption()
            locationClient.setLocationListener(this)
            locationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            locationClient.setLocationOption(locationOption)
        }
        locationClient.startLocation()
    }

    override fun deactivate() {
        if (::locationClient.isInitialized) {
            locationClient.stopLocation()
        }
    }

    fun enableMyLocation() {
        locationStyle = MyLocationStyle()
        locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pile_location))
        aMap.setLocationSource(this)
        aMap.setMyLocationStyle(locationStyle)
        aMap.setMyLocationEnabled(true)
    }

    override fun onLocationChanged(loc: AMapLocation?) {
        // Fixes arriving before activate has stored a listener are dropped.
        if (loc != null && ::listener.isInitialized) {
            if (loc.errorCode == 0) {
                listener.onLocationChanged(loc)
                // Checked before the fields are updated below, so it fires while no fix has been
                // stored yet; moving the update above it would keep the callback from firing.
                if (latitude == 0.0 && longitude == 0.0) {
                    locationCallback()
                }
                if (naviCallback != null) {
                    naviCallback!!.invoke(loc.latitude, loc.longitude)
                    naviCallback = null
                }
                latitude = loc.latitude
                longitude = loc.longitude
            } else {
                // Failed fixes are only logged; stored coordinates and any pending callback stay
                // as they were.
                Log.e("AmapErr", "定位失败," + loc.errorCode + ": " + loc.errorInfo)
            }
        }
    }

    fun setNaviCallback(callback: (Double, Double) -> Unit) {
        // Turns on location first if enableMyLocation has not run; a callback still pending is
        // replaced.
        if (!::locationStyle.isInitialized) {
            enableMyLocation()
        }
        naviCallback = callback
    }
}
