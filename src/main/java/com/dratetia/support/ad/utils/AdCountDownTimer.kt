package com.dratetia.support.ad.utils

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * A pausable countdown of one ad's show time: [onFinish] runs on the main thread once
 * [millis] of running (not paused) time have passed.
 */
class AdCountDownTimer(val key: String, millis: Long, private val onFinish: () -> Unit) {

    private val handler = Handler(Looper.getMainLooper())
    private var remaining = millis
    private var startedAt = 0L
    private var running = false
    private val finishRunnable = Runnable {
        running = false
        remaining = 0
        onFinish()
    }

    fun start() {
        if (running || remaining <= 0) return
        running = true
        startedAt = SystemClock.uptimeMillis()
        handler.postDelayed(finishRunnable, remaining)
    }

    fun pause() {
        if (!running) return
        running = false
        handler.removeCallbacks(finishRunnable)
        remaining -= SystemClock.uptimeMillis() - startedAt
    }

    fun isPaused(): Boolean = !running
}
