/*
 * Reads the stored city code from private shared preferences, falling back to "010" when the
 * context is null or nothing is stored.
 */
package cn.branonex.baojia.utils.prefs

import android.content.Context
import kotlin.jvm.JvmStatic

class CityHelper {
    companion object{
        @JvmStatic
        fun getCityCode(context: Context?):String {
            if (context == null) return "010"
            var sharedPreferences =
                context.getSharedPreferences("prefs_newenergycar_mycity", Context.MODE_PRIVATE)
            var code = sharedPreferences.getString("city_code", "010")
            return code ?: "010"
        }
    }
}
