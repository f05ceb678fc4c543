/*
 * Runs submitted tasks on one process-wide thread pool, created on first use.
 */
package com.dratetia.support.ad.utils

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object AdExecutor {

    private val executor by lazy {
        // The queue is unbounded, so the pool never grows past its 6 core threads and extra tasks
        // wait in the queue.
        ThreadPoolExecutor(6, 12, 20, TimeUnit.SECONDS, LinkedBlockingQueue<Runnable>())
    }

    fun execute(task: Runnable) {
        executor.submit(task)
    }
}
