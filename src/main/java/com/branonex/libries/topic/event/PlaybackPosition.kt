package com.branonex.libries.topic.event

/**
 * position stays -1 until a paused position has been stored.
 */
class PlaybackPosition {

    /**
     * Get playback position
     *
     * @return -1 will be returned if there is no paused position
     */
    /**
     * Set playback position
     *
     */
    var position = -1
}
