package com.dratetia.support.clmedia.video.controller;

/**
 * Callbacks for a prepared player and for a playback error, and for the answer to the mobile-data
 * prompt: stop, or play on.
 */
public interface PlaybackListener {
    void onPrepared();

    void onError();

    default void onStopPlay() {
    }

    default void onContinuePlay() {
    }
}
