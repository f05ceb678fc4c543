/*
 * Singleton entry point for ad setup and lookup. init stores the config, sets the initialized flag
 * and registers an install receiver whose callback pings cached install URLs. Ad loading is passed
 * to AdLoadManager and lookups by id to AdDataStore. The resolver list starts with a
 * DefaultAdResolver, and each added resolver is inserted ahead of the existing ones. config is
 * lateinit, so reading it before init throws.
 */
package com.dratetia.support.ad

import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.data.AdDataStore
import com.dratetia.support.ad.data.AdResolver
import com.dratetia.support.ad.data.DefaultAdResolver
import com.dratetia.support.ad.load.AdLoadListener
import com.dratetia.support.ad.load.AdLoadManager
import com.dratetia.support.ad.load.LoadResult
import com.dratetia.support.ad.network.ErrorPingTask
import com.dratetia.support.ad.utils.AdExecutor
import com.dratetia.support.ad.utils.ApkInstallReceiver

object AdManager {

    private var initialized = false

    private val resolverList = mutableListOf<AdResolver>(
            DefaultAdResolver()
    )

    /**
     * Returns the backing mutable list typed as read-only, so later addResolver calls show up
     * through this same reference.
     */
    val resolvers: List<AdResolver>
        get() = resolverList

    val isInitialized: Boolean
        get() = initialized

    lateinit var config: AdConfig
        private set

    fun init(config: AdConfig) {
        this.config = config
        initialized = true
        ApkInstallReceiver.register(config.application) {
            // Strips the 8-character "package:" prefix, e.g. "package:com.x" becomes "com.x"; null
            // is passed through unchanged.
            sendInstallReports(if (it != null && it.startsWith("package:")) it.substring(8) else it)
        }
    }

    /**
     * 发送安装上报
     */
    private fun sendInstallReports(pkg: String?) {
        val cache = MessageConfig.reportUrlCache
        if (cache.isNotEmpty()) {
            val iterator = cache.iterator()
            while (iterator.hasNext()) {
                val map = iterator.next()
                // 有包名时只上报该包名对应的安装链接，否则全部上报
                if (!pkg.isNullOrBlank()) {
                    if (map.value.packageName == pkg) {
                        for (url in map.value.installUrls) {
                            AdExecutor.execute(ErrorPingTask(url))
                        }
                        // Removing through the iterator avoids ConcurrentModificationException and
                        // ensures each entry is reported at most once.
                        iterator.remove()
                    }
                    continue
                }
                for (url in map.value.installUrls) {
                    AdExecutor.execute(ErrorPingTask(url))
                }
                iterator.remove()
            }
        }
    }

    fun loadAds(ids: Array<String>, observer: AdLoadListener, strategy: LoadResult, useCache: Boolean) {
        AdLoadManager.loadAdsWithPolicy(ids, strategy, useCache, observer)
    }

    fun addResolver(resolver: AdResolver) {
        // Duplicates are detected with equals, and each new resolver goes to index 0, ahead of the
        // default.
        if (!resolverList.contains(resolver)) {
            resolverList.add(0, resolver)
        }
    }

    fun findAdData(id: String): AdData? {
        return AdDataStore.getAd(id)
    }
}
