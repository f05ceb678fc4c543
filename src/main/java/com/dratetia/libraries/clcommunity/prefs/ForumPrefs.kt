/*
 * Stores forum ad rotation indexes and a comma-separated list of user ids that have seen the send
 * tip. All of these live in one SharedPreferences file, dratetia_forum_save_pref, reached through
 * CommunityState's app context. The index setters write synchronously and return whether the write
 * succeeded, and the index getters default to 0. saveSendTip appends the current uid to the stored
 * string, and containsSendTip splits that string and searches it.
 */
package com.dratetia.libraries.clcommunity.prefs

import account.AccountHelper
import android.content.Context
import com.dratetia.libraries.clcommunity.CommunityState

object ForumPrefs {

    /**
     * 持久化保存广告id轮训索引
     */
    @JvmStatic
    fun setForumAdTurnIndex(index: Int): Boolean {
        // commit() blocks until the value is written and returns success as the Boolean passed
        // back to callers.
        val editor = resolveContext(null).getSharedPreferences("dratetia_forum_save_pref", Context.MODE_PRIVATE).edit()
        editor.putInt("pref_forum_ad_turn_index", index)
        return editor.commit()
    }

    /**
     * 持久化保存广告id轮训索引
     */
    @JvmStatic
    fun setForumListAdTurnIndex(index: Int): Boolean {
        val editor = resolveContext(null).getSharedPreferences("dratetia_forum_save_pref", Context.MODE_PRIVATE).edit()
        editor.putInt("pref_forum_list_ad_turn_index", index)
        return editor.commit()
    }

    @JvmStatic
    fun getForumAdTurnIndex(): Int {
        return resolveContext(null).getSharedPreferences("dratetia_forum_save_pref", Context.MODE_PRIVATE)
            .getInt("pref_forum_ad_turn_index", 0)
    }

    @JvmStatic
    fun getForumListAdTurnIndex(): Int {
        return resolveContext(null).getSharedPreferences("dratetia_forum_save_pref", Context.MODE_PRIVATE)
            .getInt("pref_forum_list_ad_turn_index", 0)
    }

    @JvmStatic
    fun getReplyAdTurnIndex(): Int {
        return resolveContext(null).getSharedPreferences("dratetia_forum_save_pref", Context.MODE_PRIVATE)
            .getInt("pref_reply_ad_turn_index", 0)
    }

    /**
     * Returns "" when nothing has been saved yet.
     */
    private fun getMainSendTips(): String? {
        return resolveContext(null).getSharedPreferences("dratetia_forum_save_pref", Context.MODE_PRIVATE)
            .getString("pref_main_send_tips", "")
    }

    @JvmStatic
    fun setReplyAdTurnIndex(index: Int): Boolean {
        val editor = resolveContext(null).getSharedPreferences("dratetia_forum_save_pref", Context.MODE_PRIVATE).edit()
        editor.putInt("pref_reply_ad_turn_index", index)
        return editor.commit()
    }

    /**
     * Every caller here passes null, so the context always comes from
     * CommunityState.getAppContext().
     */
    @JvmStatic
    private fun resolveContext(context: Context?): Context {
        return context ?: CommunityState.getAppContext()
    }

    /**
     * 记录当前用户已看过发送提示
     */
    fun saveSendTip() {
        val uid = AccountHelper.getUid(resolveContext(null))
        // Skips an empty uid and the value "-1", so neither is ever added to the list.
        if (uid.isNotEmpty() && uid != "-1") {
            val spf = resolveContext(null).getSharedPreferences("dratetia_forum_save_pref", Context.MODE_PRIVATE)
            spf.edit().apply {
                putString(
                    "pref_main_send_tips",
                    "${getMainSendTips()?.let { it + "," } ?: ""}$uid"
                )
                // apply() writes asynchronously, so this returns before the value reaches disk.
                apply()
            }
        }
    }

    fun containsSendTip(): Boolean {
        val uid = AccountHelper.getUid(resolveContext(null))
        // Compares whole comma-separated entries, so uid "12" does not match a stored "123". An
        // empty stored string splits to [""], which matches only an empty uid.
        return getMainSendTips()?.split(",")?.contains(uid) ?: false
    }

}
