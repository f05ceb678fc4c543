package com.dratetia.support.clmedia.video.controller;

/**
 * Callbacks for a prepared player and for a playback error.
 */
public interface PlaybackListener {
    void onPrepared();

    void onError();
}
