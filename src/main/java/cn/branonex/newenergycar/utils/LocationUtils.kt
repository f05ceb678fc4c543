package cn.branonex.newenergycar.utils

import android.content.Context
import android.location.LocationManager

/**
 * Device location settings.
 */
object LocationUtils {

    /**
     * Whether the location service is switched on: either satellite or network positioning
     * counts. A device without a location manager answers false.
     */
    @JvmStatic
    fun isLocationEnabled(context: Context): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }
}
