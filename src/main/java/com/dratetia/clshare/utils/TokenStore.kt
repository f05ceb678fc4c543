/*
 * Writes a token JSON string into one of two private SharedPreferences files, picked by share
 * type, under the single key tokenJson.
 */
package com.dratetia.clshare.utils

import android.content.Context
import com.dratetia.clshare.auth.ShareManager

object TokenStore {

    private val sdkPrefNames = arrayOf(
        "clshare_qq_sdk_android",
        "clshare_wechat_sdk_android",
    )

    private fun resolveContext(context: Context?): Context {
        var ctx = context
        if (ctx == null) {
            ctx = ShareManager.getInstance().getConfig().context
        }
        return ctx
    }

    fun saveTokenJson(context: Context, type: Int, tokenJson: String) {
        // Types other than 1, 32, 4, 8 and 16 match no branch, so nothing is written.
        when (type) {
            // types kept in the QQ SDK preferences
            1, 32 -> {
                val preferences = resolveContext(context)
                    .getSharedPreferences("clshare_qq_sdk_android", Context.MODE_PRIVATE)
                val editor = preferences.edit()
                // Each save overwrites the earlier token in that file, so types sharing a file
                // share one token: saving for type 4 replaces what type 16 saved.
                editor.putString("tokenJson", tokenJson)
                // apply commits to memory at once and writes to disk in the background.
                editor.apply()
            }
            // types kept in the WeChat SDK preferences
            4, 8, 16 -> {
                val preferences = resolveContext(context)
                    .getSharedPreferences("clshare_wechat_sdk_android", Context.MODE_PRIVATE)
                val editor = preferences.edit()
                editor.putString("tokenJson", tokenJson)
                editor.apply()
            }
        }
    }
}
