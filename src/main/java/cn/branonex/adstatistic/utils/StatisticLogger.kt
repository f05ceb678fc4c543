/*
 * Writes text to Logcat at info level under one tag, only when debug is on and the text is
 * non-blank.
 */
package cn.branonex.adstatistic.utils

import android.util.Log
import cn.branonex.adstatistic.AdStatistic

object StatisticLogger {

    fun log(text: String?) {
        if (text.isNullOrBlank()) {
            return
        }
        if (AdStatistic.debug) {
            Log.i("AdStatisticEvent", text)
        }
    }

}
