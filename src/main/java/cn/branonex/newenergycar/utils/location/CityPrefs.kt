/*
 * Keeps the user's chosen city and a first-show flag in one private SharedPreferences file. Every
 * method opens that file through getPrefsContext, which uses AppInitializer's application when the
 * caller passes a null context. saveCity writes the code, the name and a selected flag in a single
 * edit, and the getters fall back to fixed defaults until then.
 */
package cn.branonex.newenergycar.utils.location

import android.content.Context
import androidx.core.content.edit
import cn.branonex.newenergycar.ad.AppInitializer

/**
 * 处理城市信息的缓存存取
 **/
object CityPrefs {

    @JvmStatic
    fun saveCity(context: Context?, cityCode: String?, cityName: String?) {
        getPrefsContext(context).getSharedPreferences(
            "prefs_newenergycar_mycity",
            Context.MODE_PRIVATE
        ).edit {
            // is_selected is written here but not read anywhere in this object.
            putBoolean("is_selected", true)
            putString("city_code", cityCode)
            putString("city_name", cityName)
        }
    }

    private fun getPrefsContext(context: Context?): Context {
        return context ?: AppInitializer.getApplication()
    }

    @JvmStatic
    fun getCityCode(context: Context?): String {
        // The !! holds because putString with null removes the key, so an unsaved or null code
        // yields the default "010".
        return getPrefsContext(context).getSharedPreferences(
            "prefs_newenergycar_mycity",
            Context.MODE_PRIVATE
        ).getString("city_code", "010")!!
    }

    @JvmStatic
    fun getCityName(context: Context?): String {
        return getPrefsContext(context).getSharedPreferences(
            "prefs_newenergycar_mycity",
            Context.MODE_PRIVATE
        ).getString("city_name", "北京")!!
    }

    @JvmStatic
    fun isFirstShow(context: Context?): Boolean {
        // Stays true until setFirstShown has run once.
        return getPrefsContext(context).getSharedPreferences(
            "prefs_newenergycar_mycity",
            Context.MODE_PRIVATE
        ).getBoolean("first_show", true)
    }

    @JvmStatic
    fun setFirstShown(context: Context?) {
        getPrefsContext(context).getSharedPreferences(
            "prefs_newenergycar_mycity",
            Context.MODE_PRIVATE
        ).edit { putBoolean("first_show", false) }
    }

    @JvmStatic
    fun setCityDataUptime(context: Context?, uptime: String?) {
        // The stored value is not read back anywhere in this object.
        getPrefsContext(context).getSharedPreferences(
            "prefs_newenergycar_mycity",
            Context.MODE_PRIVATE
        ).edit { putString("city_data_uptime", uptime) }
    }

}
