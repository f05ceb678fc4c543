/*
 * Holds the Weibo id, a private secret and a redirect URL. scope is a fixed comma-joined string
 * declared in the body, so equals and copy ignore it.
 */
package com.dratetia.clshare.auth

data class ConfigureWeibo(
    var channelId: String,
    private var channelSecret: String,
    var channelRedirecturl: String
) {
    val scope = "email,direct_messages_read,direct_messages_write," +
            "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
            "follow_app_official_microblog," + "invitation_write"
}
