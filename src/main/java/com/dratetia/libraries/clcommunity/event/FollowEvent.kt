/*
 * Holds tid, isFollow and uid; tid and uid can be reassigned after construction, while isFollow
 * cannot.
 */
package com.dratetia.libraries.clcommunity.event

data class FollowEvent(var tid: String, val isFollow: String, var uid: String)//术语分享 主贴邀请（邀请的uid）
