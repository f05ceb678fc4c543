package com.dratetia.libraries.clcommunity.prefs

import android.content.Context
import com.dratetia.libraries.clcommunity.CommunityState
import com.branonex.libries.topic.state.SendPrefs

object AdIndexPrefs {
/**
 * 持久化保存广告id轮训索引
 *
 */
fun setAvatarIndex(index: Int) {
    // Stored in the SendPrefs.prefsName file, not the forum prefs file. apply() writes
    // asynchronously, so this returns before the value reaches disk.
    getContext().getSharedPreferences(SendPrefs.prefsName, Context.MODE_PRIVATE).edit().apply {
        putInt("ad_avatar_index", index)
        apply()
    }
}

fun getAvatarIndex(): Int {
    getContext().getSharedPreferences(SendPrefs.prefsName, Context.MODE_PRIVATE).let {
        // Returns 0 until an index has been saved.
        return it.getInt("ad_avatar_index", 0)
    }
}

fun getNameIndex(): Int {
    getContext().getSharedPreferences(SendPrefs.prefsName, Context.MODE_PRIVATE).let {
        return it.getInt("ad_name_index", 0)
    }
}

fun setNameIndex(index: Int) {
    getContext().getSharedPreferences(SendPrefs.prefsName, Context.MODE_PRIVATE).edit().apply {
        putInt("ad_name_index", index)
        apply()
    }
}

private fun getContext(): Context {
    return CommunityState.getAppContext()
}
}
