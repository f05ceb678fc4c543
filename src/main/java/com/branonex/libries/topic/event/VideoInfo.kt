/*
 * A plain mutable holder of a path and a Long duration, with identity-based equality.
 */
package com.branonex.libries.topic.event

class VideoInfo(var videoPath: String, var duration: Long)
