package com.dratetia.libries.clvideolist.model

/**
 * @description Follow User Result
 */
data class FollowUserResult(val uid: String, val isFollowed: String)
