/* Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2), which no registry here serves: a player that plays nothing. */
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.util.concurrent.atomic.AtomicBoolean;

/** Caches nothing: a preload returns at once. */
public final class CacheUtil {
    public interface CacheKeyFactory {
        String buildCacheKey(DataSpec dataSpec);
    }

    public interface ProgressListener {
        void onProgress(long requestLength, long bytesCached, long newBytesCached);
    }

    public static final CacheKeyFactory DEFAULT_CACHE_KEY_FACTORY =
            dataSpec -> dataSpec.key != null ? dataSpec.key : String.valueOf(dataSpec.uri);

    private CacheUtil() {
    }

    public static void cache(DataSpec dataSpec, Cache cache, CacheKeyFactory cacheKeyFactory, DataSource upstream,
                             ProgressListener progressListener, AtomicBoolean isCanceled) {
    }
}
