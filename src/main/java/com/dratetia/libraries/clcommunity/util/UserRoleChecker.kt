/*
 * Answers moderator and admin checks from role bits held in a singleton cache. The cache is filled
 * by OR-ing in every value of the clcom_user_info integer array.
 */
package com.dratetia.libraries.clcommunity.util

import android.content.Context
import com.dratetia.libraries.clcommunity.R

object UserRoleChecker {

    private var cachedFlags = 0

    /**
     * The array is reloaded only while a requested bit is missing, and bits are never cleared. The
     * check is true when every bit of flags is set in both the cache and count. So count 7 passes
     * flags 1 and 4, but count 3 always fails the admin check.
     */
    private fun checkFlags(context: Context, flags: Int, count: Int): Boolean {
        if (cachedFlags and flags != flags) {
            val userInfo = try {
                context.resources.getIntArray(R.array.clcom_user_info)
            } catch (e: Throwable) {
                null
            }
            userInfo?.forEach {
                cachedFlags = cachedFlags or it
            }
        }
        return cachedFlags and flags and count == flags
    }

    fun isModerator(context: Context): Boolean {
        return isModerator(context, 7)
    }

    fun isModerator(context: Context, count: Int): Boolean {
        return checkFlags(context, 1, count)
    }

    fun isAdmin(context: Context): Boolean {
        return isAdmin(context, 7)
    }

    fun isAdmin(context: Context, count: Int): Boolean {
        return checkFlags(context, 4, count)
    }

}
