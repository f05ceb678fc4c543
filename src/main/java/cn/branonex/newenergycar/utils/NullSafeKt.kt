package cn.branonex.newenergycar.utils

import android.content.Context
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * block runs with the value only when it is not null.
 */
inline fun <T> T?.runIfNotNull(block: (T) -> Unit) {
    if (this != null) {
        block(this)
    }
}

/**
 * Null and empty both go to funNull.
 */
inline fun <T : Collection<*>> T?.ifNotEmptyOrElse(func: (T) -> Unit, funNull: () -> Unit) {
    if (this != null && this.isNotEmpty()) {
        func(this)
    } else {
        funNull()
    }
}

/**
 * 集合非空时执行 func，null 或空时执行 funNull
 */
inline fun <T : Collection<*>> checkEmpty(collection: T?, func: (T) -> Unit, funNull: () -> Unit) {
    collection.ifNotEmptyOrElse(func, funNull)
}

fun currentTimeMillis(): Long = System.currentTimeMillis()

fun getColor(context: Context, @ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

fun Context.getColorCompat(@ColorRes colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

fun View.setBackgroundColorRes(@ColorRes colorRes: Int) {
    setBackgroundColor(ContextCompat.getColor(context, colorRes))
}

/**
 * Receiver form of ifNotEmpty: func gets the collection when it has items, else funNull runs.
 */
@JvmName("ifReceiverNotEmpty")
inline fun <T : Collection<*>> T?.ifNotEmpty(func: (T) -> Unit, funNull: () -> Unit = {}) {
    ifNotEmptyOrElse(func, funNull)
}
