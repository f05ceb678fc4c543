package com.dratetia.support.clmedia.video.controller;

/**
 * Start, stop and release hooks for a player.
 */
public interface PlayerLifecycle {
    void onStart();

    void onStop();

    void release();
}
