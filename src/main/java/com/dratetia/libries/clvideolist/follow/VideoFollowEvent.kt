/*
 * Carries a user id and its follow state, with isFollow held as a String rather than a Boolean.
 */
package com.dratetia.libries.clvideolist.follow

data class VideoFollowEvent(
        val uid: String,
        val isFollow: String
)
