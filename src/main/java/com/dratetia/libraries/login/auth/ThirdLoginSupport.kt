/*
 * Reports which of three login options are switched on. It uses bit flags 1, 2 and 4, OR-ed
 * together from an integer array resource and cached in one process-wide field.
 */
package com.dratetia.libraries.login.auth

import android.content.Context
import com.dratetia.libraries.login.R

object ThirdLoginSupport {
    /**
     * Bits are only ever added to this field, never cleared, for the life of the process.
     */
    private var loginFlags: Int = 0

    private fun hasLoginFlag(context: Context, flag: Int): Boolean {
        // Merge the configured flags again while the requested one is not yet known
        if (loginFlags and flag != flag) {
            var arr: IntArray? = null
            try {
                // If the array cannot be read, the error is dropped and the flags stay as they
                // were.
                arr = context.getResources().getIntArray(R.array.cllg_third_login)
            } catch (ignored: Throwable) {
            }

            if (arr != null) {
                for (x in arr.indices) {
                    loginFlags = loginFlags or arr[x]
                }
            }
        }

        // For example, the array {1, 4} gives 5: 5 and 4 = 4, so option three is enabled, while 5
        // and 2 = 0, so asking for 2 re-reads the resource every time.
        return loginFlags and flag == flag
    }

    fun isOptionOneEnabled(context: Context): Boolean {
        return hasLoginFlag(context, 1)
    }

    fun isOptionTwoEnabled(context: Context): Boolean {
        return hasLoginFlag(context, 2)
    }

    fun isOptionThreeEnabled(context: Context): Boolean {
        return hasLoginFlag(context, 4)
    }
}
