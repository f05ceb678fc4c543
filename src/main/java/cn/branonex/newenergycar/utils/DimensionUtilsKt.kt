/*
 * Converts dip values to whole pixels for Float and Int inputs by calling DensityUtils.dp2px.
 */
@file:JvmName("DimensionUtilsKt")

package cn.branonex.newenergycar.utils

import com.dratetia.support.clutils.util.DensityUtils

inline fun Float.dipToPx(): Int {
    return DensityUtils.dp2px(this)
}

fun dipToPxInt(dp: Int): Int {
    return DensityUtils.dp2px(dp)
}
