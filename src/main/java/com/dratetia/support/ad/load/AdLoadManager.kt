/*
 * Routes ad load requests either to the in-memory AdDataStore or to AdLoadTask jobs run on
 * AdExecutor, depending on the LoadResult strategy. Container requests keep a list of tasks per
 * AdContainer, so cancelContainer can detach all of them at once. Policy requests keep one task
 * per listener, and a new task replaces the older one. Each task is given a removal function that
 * takes it out of the matching map. Cache hits go to the listener at once, before any task starts
 * for the misses.
 */
package com.dratetia.support.ad.load

import com.dratetia.support.ad.AdManager
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.data.AdDataStore
import com.dratetia.support.ad.utils.AdExecutor
import com.dratetia.support.ad.view.AdContainer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object AdLoadManager {

    /**
     * The CopyOnWriteArrayList values let removeTask and cancelContainer iterate a list while
     * tasks are added or removed, without a ConcurrentModificationException.
     */
    private val tasksByContainer = ConcurrentHashMap<AdContainer, MutableList<AdLoadTask>>()
    private val tasksByObserver = ConcurrentHashMap<AdLoadListener, AdLoadTask>()

    fun loadAds(
        ids: Array<String>,
        strategy: LoadResult,
        refreshAds: Boolean,
        withUIOrAnimation: Boolean,
        adContainer: AdContainer,
        observer: AdLoadListener
    ) {
        // Idle reads only the cache. Failure skips the cache and starts one task for all ids.
        // Success delivers the cached ads and starts a task only for the missing ids.
        when (strategy) {
            LoadResult.Idle -> loadFromCache(ids, observer)
            LoadResult.Failure -> scheduleContainerTask(
                ids,
                refreshAds,
                withUIOrAnimation,
                adContainer,
                observer
            )
            LoadResult.Success -> loadCacheThenContainer(
                ids,
                refreshAds,
                withUIOrAnimation,
                adContainer,
                observer
            )
        }
    }

    fun loadAdsWithPolicy(
        ids: Array<String>,
        strategy: LoadResult,
        refreshAds: Boolean,
        observer: AdLoadListener
    ) {
        // When filterAllAd holds and no refresh is asked for, the listener gets onAdsEmpty and
        // nothing is loaded. Setting refreshAds bypasses this check.
        if (AdManager.config.filterAllAd() && !refreshAds) {
            observer.onAdsEmpty()
            return
        }

        when (strategy) {
            LoadResult.Idle -> loadFromCache(ids, observer)
            LoadResult.Failure -> scheduleObserverTask(ids, observer, false, refreshAds)
            // The arguments are positional, so here the caller's refreshAds lands in the
            // withUIOrAnimation parameter and false lands in refreshAds. loadCacheThenObserver
            // swaps them back, so scheduleObserverTask ends up with withUIOrAnimation false and
            // the caller's refreshAds.
            LoadResult.Success -> loadCacheThenObserver(
                ids,
                observer,
                false,
                refreshAds
            )
        }
    }

    /**
     * Calls clearCallback on every task recorded for the container, then drops the container's
     * list. A container with no tasks is only removed.
     */
    fun cancelContainer(adContainer: AdContainer) {
        if (tasksByContainer.containsKey(adContainer)) {
            tasksByContainer[adContainer]?.apply {
                listIterator().forEach { it.clearCallback() }
            }
        }
        tasksByContainer.remove(adContainer)
    }

    private fun scheduleContainerTask(
        reqAdIds: Array<String>,
        refreshAds: Boolean,
        withUIOrAnimation: Boolean,
        adContainer: AdContainer,
        observer: AdLoadListener
    ) {
        // The task receives removeTask as its removal function, and removeTask searches every
        // container's list for it.
        val task = AdLoadTask(reqAdIds, refreshAds, withUIOrAnimation, observer, ::removeTask)

        if (tasksByContainer.containsKey(adContainer)) {
            tasksByContainer[adContainer]?.add(task)
        } else {
            tasksByContainer[adContainer] = CopyOnWriteArrayList(listOf(task))
        }

        AdExecutor.execute(task)
    }

    private fun scheduleObserverTask(
        reqAdIds: Array<String>,
        observer: AdLoadListener,
        withUIOrAnimation: Boolean,
        refreshAds: Boolean
    ) {
        val task = AdLoadTask(reqAdIds, refreshAds, withUIOrAnimation, observer, ::removeExternalTask)

        // an observer keeps only its latest task
        tasksByObserver[observer]?.apply {
            removeExternalTask(this)
        }

        tasksByObserver[observer] = task

        AdExecutor.execute(task)
    }

    private fun removeTask(task: AdLoadTask) {
        for (tasks in tasksByContainer.values) {
            tasks.remove(task)
        }
    }

    /**
     * For example, ids ["a", "b"] with only "a" cached give onAdsLoaded([a]) and then
     * onAdsFailed(["b"], "not hit cache", null). Both callbacks can fire for one request, and an
     * empty id array fires neither.
     */
    private fun loadFromCache(reqAdIds: Array<String>, observer: AdLoadListener) {
        val errors = mutableListOf<String>()
        val ads = mutableListOf<AdData>()
        for (adId in reqAdIds) {
            val adData = AdDataStore.getAd(adId)
            if (adData != null) {
                ads.add(adData)
            } else {
                errors.add(adId)
            }
        }
        if (ads.isNotEmpty()) {
            observer.onAdsLoaded(ads)
        }

        if (errors.isNotEmpty()) {
            observer.onAdsFailed(errors.toTypedArray(), "not hit cache", null)
        }
    }

    private fun loadCacheThenContainer(
        reqAdIds: Array<String>,
        refreshAds: Boolean,
        withUIOrAnimation: Boolean,
        adContainer: AdContainer,
        observer: AdLoadListener
    ) {
        val errors = mutableListOf<String>()
        val ads = mutableListOf<AdData>()
        for (adImpl in reqAdIds) {
            val adData = AdDataStore.getAd(adImpl)
            if (adData != null) {
                ads.add(adData)
            } else {
                errors.add(adImpl)
            }
        }
        if (ads.isNotEmpty())
            observer.onAdsLoaded(ads)

        // Only the missed ids go to the task, so ads already delivered are not requested again.
        if (errors.isNotEmpty()) {
            scheduleContainerTask(
                errors.toTypedArray(),
                refreshAds,
                withUIOrAnimation,
                adContainer,
                observer
            )
        }
    }

    private fun loadCacheThenObserver(
        reqAdIds: Array<String>,
        observer: AdLoadListener,
        refreshAds: Boolean,
        withUIOrAnimation: Boolean
    ) {
        val errors = mutableListOf<String>()
        val ads = mutableListOf<AdData>()
        for (adId in reqAdIds) {
            val adData = AdDataStore.getAd(adId)
            if (adData != null) {
                ads.add(adData)
            } else {
                errors.add(adId)
            }
        }
        if (ads.isNotEmpty())
            observer.onAdsLoaded(ads)

        if (errors.isNotEmpty()) {
            scheduleObserverTask(
                errors.toTypedArray(),
                observer,
                refreshAds,
                withUIOrAnimation
            )
        }
    }

    /**
     * Drops the map entry keyed by the task's callback. A task without a callback leaves the map
     * unchanged.
     */
    private fun removeExternalTask(task: AdLoadTask) {
        task.callback?.let { tasksByObserver.remove(it) }
    }
}
