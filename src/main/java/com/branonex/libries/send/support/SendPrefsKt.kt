/*
 * Stores and reads ints in one private preferences file; saveInt writes in the background through
 * apply, and loadInt returns -1 when the key is absent.
 */
@file:JvmName("SendPrefsKt")

package com.branonex.libries.send.support

import android.content.Context

fun saveInt(context: Context, key: String, value: Int) {
    context.getSharedPreferences("cl_send_w", Context.MODE_PRIVATE)
        .edit()
        .putInt(key, value)
        .apply()
}

fun loadInt(context: Context, key: String): Int {
    return context.getSharedPreferences("cl_send_w", Context.MODE_PRIVATE)
        .getInt(key, -1)
}
