/*
 * Reads two integer resources as on/off switches; each is on only when its resource equals 1, and
 * a failed lookup counts as off.
 */
package com.branonex.libries.topic.compose

import android.content.Context
import com.branonex.libries.send.R

/**
 * 是否需要草稿箱
 */
fun isDraftEnabled(context: Context): Boolean {
    return try {
        context.resources.getInteger(R.integer.HAVE_DRAFT)
    } catch (ignored: Throwable) {
        0
    } == 1
}

/**
 * 是否只保留一个板块
 */
fun isOnlyOneForum(context: Context): Boolean {
    return try {
        context.resources.getInteger(R.integer.ONLY_ONE_FORUM)
    } catch (ignored: Throwable) {
        0
    } == 1
}
