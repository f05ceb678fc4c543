/*
 * Holds a mutable channel id and secret, with no checks.
 */
package com.dratetia.clshare.auth

class ChannelConfig(
    var channelId: String,
    var channelSecret: String
)
