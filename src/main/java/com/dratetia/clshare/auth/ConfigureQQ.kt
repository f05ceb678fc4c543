/*
 * Holds the QQ channel id and secret; only the id is readable outside the class.
 */
package com.dratetia.clshare.auth

data class ConfigureQQ(
    var channelId: String,
    private var channelSecret: String
)
