/*
 * Holds the one configuration for the library. init stores it, starts the upload timer, saves the
 * config's default ad JSON when nothing is saved yet, then calls flush. getConfig and
 * getApplication throw until init has run.
 */
package cn.branonex.adstatistic

import android.app.Application
import cn.branonex.adstatistic.facade.AdStatisticFacade
import cn.branonex.adstatistic.utils.StatisticPrefs

object AdStatistic {
    val enabled = true
    private var config: AdStatisticConfig? = null
    var debug = false

    fun getConfig(): AdStatisticConfig {
        return config ?: throw NullPointerException("you should init AdStatistic!")
    }

    fun init(config: AdStatisticConfig) {
        this.config = config
        UploadScheduler.scheduleUpload()
        val adIdJson = StatisticPrefs.getAdIdJson()
        // A blank saved value counts as missing, so the default is written both on first run and
        // when the saved value is empty.
        if (adIdJson.isNullOrBlank()) {
            StatisticPrefs.saveAdIdJson(config.defaultAdConfig)
        }
        AdStatisticFacade.flush()
    }

    fun getApplication(): Application {
        return this.config?.application ?: throw NullPointerException("you should init AdStatistic!")
    }
}
