/*
 * Static hooks a player view calls around its lifecycle; the attach, detach and destroy hooks have
 * empty bodies.
 */
package com.dratetia.support.clmedia.video.controller;

import android.content.Context;

import com.dratetia.support.clmedia.video.ClVideoPlayerView;

public class PlayerHelper {
    public static void onDestroy(Context context) {
    }

    public static void onAttach(Context context) {
    }

    public static void onDetach(Context context) {
    }

    public static void syncPosition(ClVideoPlayerView player) {
        long startTime = player.getStartTime();
        // Both sync methods query the current position only when the player reports a nonzero
        // start time.
        if (startTime != 0) {
            player.getCurrentPosition();
        }
    }

    public static void syncPositionOnPause(ClVideoPlayerView player) {
        long startTime = player.getStartTime();
        if (startTime != 0) {
            player.getCurrentPosition();
        }
    }
}
