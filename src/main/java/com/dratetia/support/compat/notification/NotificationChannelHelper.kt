/*
 * Hands out fixed notification channel IDs. On Android O and later, it registers each channel the
 * first time that channel is asked for. Both getters take the same path: fetch the system
 * NotificationManager, look up the channel by its ID, and create it with a localized name and its
 * own importance only when it is missing. Below O, no system call is made and only the ID string
 * comes back.
 */
package com.dratetia.support.compat.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.dratetia.support.compat.R

object NotificationChannelHelper {

    private fun getNotificationManager(context: Context): NotificationManager {
        return context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * 默认渠道
     * 普通提示性信息的消息使用一般优先级
     */
    fun getDefaultChannelId(context: Context): String {
        val defaultChannel = "DefaultChannel"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = getNotificationManager(context)
            var notificationChannel = notificationManager.getNotificationChannel(defaultChannel)
            // An existing channel is reused as it is, so importance changes the user made in
            // settings stay in effect.
            if (notificationChannel == null) {
                val channelName = context.getString(R.string.cls_notification_channel_default)
                notificationChannel = NotificationChannel(defaultChannel, channelName, NotificationManager.IMPORTANCE_DEFAULT)
                notificationManager.createNotificationChannel(notificationChannel)
            }
        }
        // Returned on every API level, so callers can pass it to a notification builder without
        // their own version check.
        return defaultChannel
    }

    /**
     * 下载渠道
     * 相当于设置IMPORTANCE_LOW，避免出现提示音
     */

    fun getDownloadChannelId(context: Context): String {
        val downloadChannel = "DownloadChannel"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = getNotificationManager(context)
            var notificationChannel = notificationManager.getNotificationChannel(downloadChannel)
            if (notificationChannel == null) {
                val channelName = context.getString(R.string.cls_notification_channel_download)
                notificationChannel = NotificationChannel(downloadChannel, channelName, NotificationManager.IMPORTANCE_LOW)
                notificationManager.createNotificationChannel(notificationChannel)
            }
        }
        return downloadChannel
    }


}
