/*
 * Keeps one countdown timer per key, in insertion order, and calls countDownOverAction with the
 * key when a timer runs out. A finished timer removes itself from the map, so a later start with
 * the same key builds a fresh timer. cancel and stop pause every timer and then empty the map.
 */
package com.dratetia.support.ad.utils

import com.dratetia.support.ad.MessageConfig
import java.util.LinkedHashMap

class AdCountDownManager(private var countDownOverAction: (key: String) -> Unit) {

    private val timers: MutableMap<String, AdCountDownTimer> = LinkedHashMap()

    fun pause() {
        for (timer in timers.values) {
            timer.pause()

            AdLog.info("count pause: ${timer.key}")
        }
    }

    /**
     * A key that already has a timer never gets a new duration: a paused timer resumes and a
     * running one is left alone, so millis applies only to new keys.
     */
    fun start(key: String, millis: Long = MessageConfig.msgShowTime) {
        val timer = timers[key]
        if (timer != null) {
            if (timer.isPaused()) {
                timer.start()
                AdLog.info("count resume: ${timer.key}")
            } else {
                AdLog.info("is counting: ${timer.key}")
            }
            return
        }

        timers[key] = AdCountDownTimer(key, millis) {
            countDownOverAction(key)

            timers.remove(key)
        }.also { it.start() }

        AdLog.info("count start: $key")
    }

    fun cancel() {
        for (timer in timers.values) {
            timer.pause()

            AdLog.info("count cancel: ${timer.key}")
        }
        timers.clear()
    }

    fun stop() {
        cancel()
    }
}
