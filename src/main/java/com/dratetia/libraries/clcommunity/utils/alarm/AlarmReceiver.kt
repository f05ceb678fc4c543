/*
 * Handles the "bar_manager_alarm_receiver" broadcast by counting alarms in TagRepository. It
 * either posts a reminder notification or, after more than three alarms, cancels the alarm.
 */
package com.dratetia.libraries.clcommunity.utils.alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.dratetia.libraries.clcommunity.CommunityPrefs.TagRepository
import com.dratetia.libraries.clcommunity.utils.NotificationHelper

class AlarmReceiver : BroadcastReceiver() {

    companion object

    override fun onReceive(context: Context, intent: Intent) {
        if ("bar_manager_alarm_receiver" == intent.action) {
            val count = TagRepository.getAlarmCount()
            TagRepository.setAlarmCount(count + 1)
            // The count is re-read after the increment. Runs 1 to 3 post a notice whose text
            // embeds twice the count (2, 4, 6), and the fourth cancels the alarm and resets the
            // count to 0.
            if (TagRepository.getAlarmCount() > 3) {
                //超时
                AlarmHelper.cancelAlarm(context)
                TagRepository.setAlarmCount(0)
            } else {
                NotificationHelper.getInstance(context).showNotification(
                    context, "示例社区",
                    "示例社区提醒",
                    "您已经" + 2 * TagRepository.getAlarmCount() + "天没有管理您的示例会了"
                )
            }
        }
    }
}
