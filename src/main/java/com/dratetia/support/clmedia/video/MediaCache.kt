/*
 * Keeps one process-wide SimpleCache in the app cache's media folder, evicting least recently used
 * data beyond 500 MiB.
 */
package com.dratetia.support.clmedia.video

import android.content.Context
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File
import java.util.Collections
import java.util.HashMap

/**
 * 不要直接创建 SimpleCache, 应该使用 [MediaCache.getOrCreateCache]
 */
class MediaCache {

    companion object {

        /**
         * Volatile lets the unlocked first read see a fully built cache; the second check inside
         * the lock stops two threads from creating two caches on the same folder.
         */
        @Volatile
        private var cache: SimpleCache? = null

        private val caches = Collections.synchronizedMap(HashMap<String, SimpleCache>())

        fun getOrCreateCache(context: Context): SimpleCache {
            return cache ?: synchronized(this) {
                cache ?: SimpleCache(
                    File(context.cacheDir, "media"), LeastRecentlyUsedCacheEvictor(500L * 1024 * 1024), ExoDatabaseProvider(context)
                ).also { cache = it }
            }

        }
    }
}
