package com.dratetia.clshare.auth

import android.content.Context

/**
 * The app's keys for each platform SDK; a platform without keys is not offered. Types: 1 QQ,
 * 32 QQ zone, 2 Weibo, 4 WeChat friend, 8 WeChat moments, 16 WeChat favourites.
 */
class ShareConfig(
    context: Context,
    val wechat: ChannelConfig? = null,
    val qq: ConfigureQQ? = null,
    val weibo: ConfigureWeibo? = null
) {
    val context: Context = context.applicationContext ?: context

    fun isTypeSupported(type: Int): Boolean {
        return when (type) {
            1, 32 -> qq != null
            2 -> weibo != null
            4, 8, 16 -> wechat != null
            else -> false
        }
    }
}
