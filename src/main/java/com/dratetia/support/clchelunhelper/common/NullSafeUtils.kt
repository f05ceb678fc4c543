/*
 * Groups small null and emptiness guards that choose between a block and a fallback, plus one
 * navigation helper. Each two-argument overload forwards to its three-argument form with an empty
 * fallback, so only the check in the fuller form decides which block runs.
 */
package com.dratetia.support.clchelunhelper.common

import android.content.Context
import android.os.Bundle
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.courier.CourierRequest

@Suppress("unused")
object NullSafeUtils {
    /**
     * 保证集合不为空再执行后续操作。
     */
    @JvmStatic
    fun <T : Collection<*>> ifNotEmpty(collection: T?, func: (T) -> Unit, funNull: () -> Unit) {
        // Both null and a zero-size collection take the funNull branch. A list holding one null
        // element counts as non-empty and goes to func.
        if (collection != null && collection.isNotEmpty()) {
            func.invoke(collection)
        } else {
            funNull.invoke()
        }
    }

    @JvmStatic
    fun <T : Collection<*>> ifNotEmpty(collection: T?, func: (T) -> Unit) {
        ifNotEmpty(collection, func) {}
    }

    /**
     * 打开个人主页。
     */
    @JvmStatic
    fun openUserProfile(context: Context, uid: String) {
        val bundle = Bundle()
        // The same uid is stored under both "extra_uid" and "userId", and the request targets
        // module "user", path "main".
        bundle.putString("extra_uid", uid)
        bundle.putString("userId", uid)
        CourierManager.getInstance().navigate(
            context,
            CourierRequest.Builder().run {
                withModule("user")
                withPath("main")
                withExtras(bundle)
                build()
            }
        )
    }

    @JvmStatic
    fun <T1 : Any, T2 : Any, R> letIfNotNull(
        o1: T1?,
        o2: T2?,
        block: (T1, T2) -> R
    ): R? {
        // A null result means either an argument was null or block itself returned null, since R
        // may be nullable.
        return if (o1 != null && o2 != null) block.invoke(o1, o2) else null
    }

    @JvmStatic
    fun <T1 : Any, T2 : Any, T3 : Any, R> letIfAllNotNull(
        o1: T1?,
        o2: T2?,
        o3: T3?,
        block: (T1, T2, T3) -> R
    ): R? {
        return if (o1 != null && o2 != null && o3 != null) block.invoke(o1, o2, o3) else null
    }

    @JvmStatic
    fun <T1 : Any, T2 : Any, T3 : Any, T4 : Any, R> letIfAllNotNull(
        o1: T1?,
        o2: T2?,
        o3: T3?,
        o4: T4?,
        block: (T1, T2, T3, T4) -> R
    ): R? {
        return if (o1 != null && o2 != null && o3 != null && o4 != null) block.invoke(o1, o2, o3, o4) else null
    }

    /**
     * Runs func with the value when it is not null, else funNull. An empty string counts as a
     * value here.
     */
    @JvmStatic
    fun <T : Any> ifNotNull(value: T?, func: (T) -> Unit, funNull: () -> Unit) {
        if (value != null) {
            func.invoke(value)
        } else {
            funNull.invoke()
        }
    }

    @JvmStatic
    fun <T : Any> ifNotNull(value: T?, func: (T) -> Unit) {
        ifNotNull(value, func) {}
    }

    @JvmStatic
    fun <T : String> ifNotEmpty(value: T?, func: (T) -> Unit, funNull: () -> Unit) {
        // The safe call yields null for a null value, and null == true is false, so null and a
        // zero-length string both reach funNull, while " " has length one and reaches func.
        if (value?.isNotEmpty() == true) {
            func.invoke(value)
        } else {
            funNull.invoke()
        }
    }

    @JvmStatic
    fun <T : String> ifNotEmpty(value: T?, func: (T) -> Unit) {
        ifNotEmpty(value, func) {}
    }
}
