package com.dratetia.support.clmedia.video.controller;

/**
 * What a player view tells its host about its life: start and stop, the end of a video, the prompt
 * before playing over mobile data, and its release, detach and destroy. Every hook does nothing
 * unless the host overrides it.
 */
public interface PlayerLifecycle {
    default void onStart() {
    }

    default void onStop() {
    }

    default void release() {
    }

    default void detach() {
    }

    default void destroy() {
    }

    /** the video played to its end */
    default void onComplete() {
    }

    /** the player asks whether to play over mobile data */
    default void onMobileNetworkPrompt() {
    }
}
