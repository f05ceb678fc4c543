/*
 * Decides whether a user counts as an admin by comparing a stored admin type string against two
 * accepted values. loadUserInfo builds the current user from AccountHelper for identity fields and
 * from a private preferences file for the admin type. isCurrentUserAdmin chains the two.
 */
package com.dratetia.libries.clvideolist.helper

import account.AccountHelper
import android.content.Context
import com.dratetia.libries.clvideolist.model.UserInfo

object AdminHelper {
    val roleOne: Int = 1
    val roleTwo: Int = 2
    val roleThree: Int = 3

    private const val KEY_ADMIN_TYPE: String = "admin_type"
    private const val PREFS_NAME: String = "dratetia_userinfo"
    private val adminTypeOne: String = "1"
    private val adminTypeTwo: String = "2"

    fun isAdmin(context: Context, userInfo: UserInfo?): Boolean {
        return if (userInfo != null) {
            // Only "1" or "2" grant admin; a null admin_type or any other string gives false.
            adminTypeOne == userInfo.admin_type || adminTypeTwo == userInfo.admin_type
        } else false
    }

    fun isCurrentUserAdmin(context: Context): Boolean {
        return isAdmin(context, loadUserInfo(context))
    }

    fun loadUserInfo(context: Context): UserInfo {
        val userInfo = UserInfo()

        val pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        userInfo.uid = AccountHelper.getUid(context)
        userInfo.nick = AccountHelper.getNickname(context)
        userInfo.avatar = AccountHelper.getAvatar(context)
        userInfo.admin_type = pref.getString(KEY_ADMIN_TYPE, "")

        return userInfo
    }
}
