package com.branonex.libries.topic.config

/**
 * Limits of the topic composer.
 */
object TopicConfig {
    /** at most this many photos are picked for one post (a tenth pick is undone) */
    const val MAX_IMAGE_COUNT = 9
}
