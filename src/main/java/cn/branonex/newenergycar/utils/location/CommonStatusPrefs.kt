package cn.branonex.newenergycar.utils.location

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import cn.branonex.newenergycar.ad.AppInitializer

/**
 * 应用状态的缓存存取: the version code whose welcome pages were shown, one-time guides and flags
 * that one screen sets for another.
 **/
object CommonStatusPrefs {

    private fun prefs(context: Context?): SharedPreferences {
        return (context ?: AppInitializer.getApplication())
            .getSharedPreferences("prefs_newenergycar_common_status", Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun getBoolean(context: Context?, key: String, defValue: Boolean): Boolean {
        return prefs(context).getBoolean(key, defValue)
    }

    @JvmStatic
    fun setBoolean(context: Context?, key: String, value: Boolean) {
        prefs(context).edit { putBoolean(key, value) }
    }

    /**
     * -1 until the welcome pages were left once.
     */
    @JvmStatic
    fun getWelcomeAppCode(context: Context?): Int {
        return prefs(context).getInt("welcome_app_code", -1)
    }

    @JvmStatic
    fun setWelcomeAppCode(context: Context?, versionCode: Int) {
        prefs(context).edit { putInt("welcome_app_code", versionCode) }
    }

    @JvmStatic
    fun shouldShowMapGuide(context: Context?): Boolean {
        return prefs(context).getBoolean("map_guide", true)
    }

    @JvmStatic
    fun disableMapGuide(context: Context?) {
        prefs(context).edit { putBoolean("map_guide", false) }
    }
}
