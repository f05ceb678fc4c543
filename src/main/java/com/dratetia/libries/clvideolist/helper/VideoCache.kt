/*
 * Keeps one process-wide ExoPlayer SimpleCache and warms it by downloading the start of videos on
 * AsyncTask's thread pool. Each preload registers an AtomicBoolean in pendingLoads under its uri.
 * PreloadTask hands that same flag to CacheUtil.cache as its cancel signal, and cancel or
 * cancelAll set it to true and drop the entry. Entries stay in the map after a preload ends until
 * cancel or cancelAll removes them.
 */
package com.dratetia.libries.clvideolist.helper

import android.content.Context
import android.net.Uri
import android.os.AsyncTask
import com.dratetia.support.cldata.cookie.CookieInterceptor
import com.dratetia.support.cldata.cookie.CookieManager2
import com.dratetia.support.clutils.util.ScreenUtils
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.FileDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheUtil
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import okhttp3.CacheControl
import okhttp3.OkHttpClient
import java.io.File
import java.io.IOException
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

class VideoCache {
    companion object {
        @Volatile
        private var cache: SimpleCache? = null

        // Cancel flags of the running preloads, keyed by video uri
        private val pendingLoads = Collections.synchronizedMap(HashMap<String, AtomicBoolean>())

        /**
         * The volatile field is read once outside the lock and again inside it, so concurrent
         * first calls build only one SimpleCache. c is non-null at the return on both paths.
         */
        fun getInstance(context: Context): SimpleCache {
            var c = cache
            if (c == null) {
                synchronized(this) {
                    c = cache
                    if (c == null) {
                        // The evictor limit is 50 MiB times 10, which is 524,288,000 bytes, and it
                        // evicts least recently used spans first.
                        c = SimpleCache(
                            File(context.cacheDir, "douyin"),
                            LeastRecentlyUsedCacheEvictor(50 * 1024 * 1024 * 10L),
                            ExoDatabaseProvider(context)
                        )
                        cache = c
                    }
                }
            }
            return c!!
        }

        fun preload(videoUri: String, context: Context) {
            // An already registered uri has its flag reset to false and shared with the new task,
            // so an earlier task still running for that uri uses the same flag.
            val preloading = pendingLoads[videoUri]
            if (preloading != null) {
                preloading.set(false)
            } else {
                pendingLoads[videoUri] = AtomicBoolean(false)
            }
            AsyncTask.THREAD_POOL_EXECUTOR.execute(PreloadTask(videoUri, context))
        }

        fun cancel(videoUri: String) {
            // Setting the flag before removal lets a running task stop, and the removal makes a
            // task that has not started yet skip caching.
            pendingLoads[videoUri]?.set(true)
            pendingLoads.remove(videoUri)
        }

        fun cancelAll() {
            pendingLoads.entries.forEach {
                it.value.set(true)
            }
            pendingLoads.clear()
        }

        class PreloadTask(private val videoUri: String, private val context: Context) : Runnable {
            override fun run() {
                val uri = Uri.parse(videoUri)
                // Only the first 3 MB of the video are cached
                val dataSpec = DataSpec(uri, 0, (3 * (1 shl 20)).toLong(), videoUri)
                // File uris are read directly. Any other scheme goes through a new OkHttp client
                // per task that carries the app cookies and user agent.
                val factory = if (uri.scheme == "file") FileDataSourceFactory() else OkHttpDataSourceFactory(
                    OkHttpClient.Builder()
                        .addInterceptor(CookieInterceptor(CookieManager2(context)))
                        .build(),
                    ScreenUtils.getUserAgent(context),
                    CacheControl.Builder().build()
                )
                // A missing entry means the preload was cancelled before it ran, so nothing is
                // fetched. I/O errors and interruptions are only printed.
                val canceled = pendingLoads[videoUri]
                canceled?.let {
                    try {
                        CacheUtil.cache(
                            dataSpec,
                            getInstance(context),
                            CacheUtil.DEFAULT_CACHE_KEY_FACTORY,
                            factory.createDataSource(),
                            null,
                            it
                        )
                    } catch (e: IOException) {
                        e.printStackTrace()
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

}
