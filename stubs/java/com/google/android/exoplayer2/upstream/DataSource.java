/* Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2), which no registry here serves: a player that plays nothing. */
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
        DataSource createDataSource();
    }
}
