/*
 * Builds a fresh UserProfile on each call from two sources, the account store and the private
 * "dratetia_userinfo" preferences, and never writes back to either. The label_identity entry holds
 * a JSON list that is decoded with the shared Gson instance.
 */
package com.dratetia.support.clchelunhelper.common

import account.AccountHelper
import android.content.Context
import android.text.TextUtils
import com.dratetia.support.clchelunhelper.model.user.UserProfile
import com.dratetia.support.clchelunhelper.model.user.UserProfile.UserLabel
import com.dratetia.support.cldata.GsonProvider
import com.google.gson.reflect.TypeToken

object UserInfoLoader {
    @JvmStatic
    fun loadUserInfo(context: Context): UserProfile {
        val profile = UserProfile()
        val sp = context.getSharedPreferences("dratetia_userinfo", Context.MODE_PRIVATE)
        // uid, nick and avatar come from the account store. The rest come from "dratetia_userinfo",
        // falling back to "0" or "" when never saved.
        profile.uid = AccountHelper.getUid(context)
        profile.nick = AccountHelper.getNickname(context)
        profile.type = sp.getString("type", "")
        profile.posts = sp.getString("posts", "0")
        profile.avatar = AccountHelper.getAvatar(context)
        profile.admires = sp.getString("admires", "0")
        profile.level = sp.getInt("level", 0)
        profile.admin_type = sp.getString("admin_type", "")
        profile.small_logo = sp.getString("small_logo", "")
        profile.sex = sp.getString("sex", "")
        val identity = sp.getString("label_identity", "")
        // Only a stored, non-empty string is decoded; otherwise label_identity is left as the new
        // UserProfile set it, and any decoding failure is swallowed with the same result.
        if (!TextUtils.isEmpty(identity)) {
            try {
                // The anonymous TypeToken subclass keeps the List<UserLabel> element type that
                // erasure would drop from a plain class literal.
                val label_listType = object : TypeToken<List<UserLabel>>() {}.getType()
                profile.label_identity =
                    GsonProvider.getGson().fromJson<MutableList<UserLabel>>(identity, label_listType)
            } catch (e: Throwable) {
            }
        }
        return profile
    }
}
