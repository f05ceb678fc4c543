/*
 * Reads and writes one private SharedPreferences file holding a cake string, the first-install
 * time, an activation flag and an ad-ID JSON string. Most methods reach it through
 * AdStatistic.getApplication(), while setCake and getCake take a Context. Cake and install-time
 * writes use apply(), which returns without waiting for the write. deactivate and saveAdIdJson use
 * commit() and return whether the write succeeded.
 */
package cn.branonex.adstatistic.utils

import android.content.Context
import android.content.SharedPreferences
import cn.branonex.adstatistic.AdStatistic

object StatisticPrefs {

    fun setCake(context: Context, cake: String) {
        val pref: SharedPreferences = context.getSharedPreferences("statistic_agent_v", Context.MODE_PRIVATE)
        val edit: SharedPreferences.Editor = pref.edit()
        edit.putString("cake", cake)
        edit.apply()
    }

    /**
     * 安装后多少天
     */
    fun getInstallDays(): Int {
        val pref: SharedPreferences = AdStatistic.getApplication().getSharedPreferences("statistic_agent_v", Context.MODE_PRIVATE)
        var firstInstallTime = pref.getLong("first_install_time", -1)
        // On the first call no time is stored yet, so the current time is saved. Using now minus 1
        // ms makes the result ceil of a tiny fraction, which is 1 day, not 0.
        if (firstInstallTime <= 0) {
            val edit: SharedPreferences.Editor = pref.edit()
            edit.putLong("first_install_time", System.currentTimeMillis())
            edit.apply()
            firstInstallTime = System.currentTimeMillis() - 1
        }
        // Always rounds up: 36 hours since install is 1.5 days, reported as 2.
        return kotlin.math.ceil((System.currentTimeMillis() - firstInstallTime) / (1000 * 60 * 60 * 24.0)).toInt()
    }

    fun isActivated(): Boolean {
        // Defaults to true, so it reads as activated until deactivate() has stored false.
        return AdStatistic.getApplication().getSharedPreferences("statistic_agent_v", Context.MODE_PRIVATE)
                .getBoolean("statistic_agent_activation", true)
    }

    fun deactivate(): Boolean {
        val preferences = AdStatistic.getApplication().getSharedPreferences("statistic_agent_v", Context.MODE_PRIVATE)
        val edit = preferences.edit()
        edit.putBoolean("statistic_agent_activation", false)
        return edit.commit()
    }

    fun getCake(context: Context): String {
        val pref = context.getSharedPreferences("statistic_agent_v", Context.MODE_PRIVATE)
        // A missing key yields an empty string rather than null.
        return pref.getString("cake", "") ?: ""
    }

    fun saveAdIdJson(adIdJson: String): Boolean {
        StatisticLogger.log("adIdJson>>$adIdJson")
        val preferences = AdStatistic.getApplication().getSharedPreferences("statistic_agent_v", Context.MODE_PRIVATE)
        val edit = preferences.edit()
        edit.putString("ad_id_json", adIdJson)
        return edit.commit()
    }

    fun getAdIdJson(): String? {
        val preferences = AdStatistic.getApplication().getSharedPreferences("statistic_agent_v", Context.MODE_PRIVATE)
        return preferences.getString("ad_id_json", null)
    }
}
