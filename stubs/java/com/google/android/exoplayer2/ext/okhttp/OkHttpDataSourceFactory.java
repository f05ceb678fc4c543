/* Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2), which no registry here serves: a player that plays nothing. */
package com.google.android.exoplayer2.ext.okhttp;

import com.google.android.exoplayer2.upstream.DataSource;

import okhttp3.CacheControl;
import okhttp3.Call;

public final class OkHttpDataSourceFactory implements DataSource.Factory {
    public OkHttpDataSourceFactory(Call.Factory callFactory, String userAgent, CacheControl cacheControl) {
    }

    public OkHttpDataSourceFactory(Call.Factory callFactory, String userAgent) {
    }

    @Override
    public DataSource createDataSource() {
        return new DataSource() {
        };
    }
}
