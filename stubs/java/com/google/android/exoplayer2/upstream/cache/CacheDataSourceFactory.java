/* Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2), which no registry here serves: a player that plays nothing. */
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSource;

public final class CacheDataSourceFactory implements DataSource.Factory {
    private final DataSource.Factory upstream;

    public CacheDataSourceFactory(Cache cache, DataSource.Factory upstream) {
        this.upstream = upstream;
    }

    public CacheDataSourceFactory(Cache cache, DataSource.Factory upstream, int flags) {
        this.upstream = upstream;
    }

    @Override
    public DataSource createDataSource() {
        return upstream.createDataSource();
    }
}
