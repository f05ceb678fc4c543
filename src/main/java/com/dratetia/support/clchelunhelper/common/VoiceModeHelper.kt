package com.dratetia.support.clchelunhelper.common

import android.content.Context

/**
 * How voice clips play back: through the earpiece (ear mode) or the speaker, and whether the
 * one-time tip naming the current mode is still to be shown. Kept in the voice prefs file.
 */
object VoiceModeHelper {
    private const val PREFS = "ch_voice_mode_prefs"
    private const val KEY_MODE_TIP = "mode_tip_needed"

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * True when clips play through the earpiece; the speaker is the default. Read from the setting
     * that VoiceRecorder routes playback by.
     */
    @JvmStatic
    fun isEarMode(context: Context): Boolean =
        context.getSharedPreferences("setting_config_prefs", Context.MODE_PRIVATE)
            .getBoolean("setting_open_voice_mode", false)

    /** True until the mode tip has been shown once. */
    @JvmStatic
    fun isModeTipNeeded(context: Context): Boolean = prefs(context).getBoolean(KEY_MODE_TIP, true)

    @JvmStatic
    fun setModeTipNeeded(context: Context, needed: Boolean) {
        prefs(context).edit().putBoolean(KEY_MODE_TIP, needed).apply()
    }
}
