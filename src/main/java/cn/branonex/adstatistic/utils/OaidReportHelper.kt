/*
 * Runs a report callback once an OAID can be read, or when a timeout ends. If the OAID is already
 * non-blank, the callback runs at once. Otherwise a CountDownTimer checks every second, for
 * example 5 checks over 5000 ms when timeOut is 5. It runs the callback on the first non-blank
 * read, or in onFinish when time runs out. One timer field is shared across calls.
 */
package cn.branonex.adstatistic.utils

import android.os.CountDownTimer
import cn.branonex.adstatistic.AdStatistic
import com.dratetia.support.clutils.util.AndroidUtils

object OaidReportHelper {

    private var timer: CountDownTimer? = null

    fun startReport(report: () -> Unit, timeOut: Int) {
        val oaid = AndroidUtils.getOAID(AdStatistic.getApplication())
        if (oaid.isNotBlank()) {
            report.invoke()
            // Cancels a timer still polling from an earlier call, so its callback does not fire as
            // well.
            timer?.cancel()
        } else {
            // poll every second until the OAID is available or the timeout ends
            timer = object : CountDownTimer(timeOut * 1000L, 1000L) {

                override fun onFinish() {
                    report.invoke()
                    cancel()
                }

                override fun onTick(millisUntilFinished: Long) {
                    val oaid = AndroidUtils.getOAID(AdStatistic.getApplication())
                    if (oaid.isNotBlank()) {
                        report.invoke()
                        // Stopping the timer here keeps onFinish from calling the callback a
                        // second time.
                        cancel()
                    }
                }

            }
            timer?.start()
        }
    }

}
