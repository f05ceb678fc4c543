/*
 * Runs a repeating 30-second cycle on the main thread. Each cycle loads today's ad JSON, flushes
 * stored events and then re-arms the timer.
 */
package cn.branonex.adstatistic

import android.os.Handler
import android.os.Looper
import cn.branonex.adstatistic.facade.AdStatisticFacade

object UploadScheduler {
    private val mainHandler = Handler(Looper.getMainLooper())

    fun scheduleUpload() {
        // Removing every pending callback first keeps one timer even when scheduleUpload runs
        // again, for example from a second init.
        mainHandler.removeCallbacksAndMessages(null)
        mainHandler.postDelayed(UploadRunnable, 30 * 1000)
    }

    private object UploadRunnable : Runnable {
        override fun run() {
            AdStatisticFacade.loadTodayAdJson()
            // the stored events go to the server on each cycle
            AdStatisticFacade.flush()
            scheduleUpload()
        }
    }
}
