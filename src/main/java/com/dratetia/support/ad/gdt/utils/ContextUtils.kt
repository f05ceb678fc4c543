/*
 * Context helpers that unwrap ContextWrapper chains recursively: findActivity returns the first
 * Activity in the chain, and isActivityGone tells whether that Activity is finishing or destroyed.
 */
package com.dratetia.support.ad.gdt.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.os.Build

/**
 * 在context里查找Activity对象
 * @return Activity 找到Activity对象则返回，没找到返回null
 */
fun Context.findActivity(): Activity? {
    return when (this) {
        is Application -> {
            null
        }
        is Activity -> {
            this
        }
        is ContextWrapper -> {
            this.baseContext.findActivity()
        }
        else -> null
    }
}

/**
 * 判断该context是否是已经销毁的Activity
 * @param context the context which extends from Activity
 * @return true 已经销毁的Activity，false 是Application 或没有destroy的Activity
 */
fun <T : Context?> isActivityGone(context: T?): Boolean {
    when (context) {
        is Application -> {
            return false
        }
        is Activity -> {
            // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
            return context.isFinishing || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && context.isDestroyed)
        }
        is ContextWrapper -> {
            return isActivityGone(context.baseContext)
        }
        null -> {
            // A null context counts as gone, so callers skip UI work.
            return true
        }
        else -> return false
    }

}
