/*
 * Keeps one flag in "ch_send_config_prefs": the hint counts as shown (true) until disableVoiceHint
 * stores false, which apply() writes without blocking.
 */
package com.dratetia.support.clchelunhelper.common

import android.content.Context

object VoiceHintPrefs {

    fun isVoiceHintShown(context: Context): Boolean {
        val sp = context.getSharedPreferences("ch_send_config_prefs", Context.MODE_PRIVATE)
        return sp.getBoolean("ch_change_voice_hint_show", true)
    }

    fun disableVoiceHint(context: Context) {
        context.getSharedPreferences("ch_send_config_prefs", Context.MODE_PRIVATE)
            .edit()
            .run {
                putBoolean("ch_change_voice_hint_show", false)
                apply()
            }
    }

}
