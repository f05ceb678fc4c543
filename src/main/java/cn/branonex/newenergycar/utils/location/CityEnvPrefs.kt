package cn.branonex.newenergycar.utils.location

import android.content.Context
import androidx.core.content.edit

/**
 * The debug override of the about screen's hidden dialog: a city code and a server environment
 * (0 release, 2 test), kept until the app's data is cleared.
 */
object CityEnvPrefs {

    private const val PREFS = "prefs_newenergycar_city_env"

    /**
     * The stored city code, or null when none was set.
     */
    @JvmStatic
    fun getCityCode(context: Context): String? {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("city_code", null)
    }

    /**
     * The stored environment, or defaultEnv when none was set.
     */
    @JvmStatic
    fun getEnv(context: Context, defaultEnv: Int): Int {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("env", defaultEnv)
    }

    @JvmStatic
    fun saveCityAndEnv(context: Context, cityCode: String, env: Int) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit(commit = true) {
            putString("city_code", cityCode)
            putInt("env", env)
        }
    }
}
