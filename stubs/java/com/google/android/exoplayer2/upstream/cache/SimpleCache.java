/* Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2), which no registry here serves: a player that plays nothing. */
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.database.DatabaseProvider;

import java.io.File;

/** Holds its directory; nothing is ever written there. */
public final class SimpleCache implements Cache {
    public final File dir;

    public SimpleCache(File dir, CacheEvictor evictor, DatabaseProvider databaseProvider) {
        this.dir = dir;
    }

    public SimpleCache(File dir, CacheEvictor evictor) {
        this.dir = dir;
    }

    public void release() {
    }
}
