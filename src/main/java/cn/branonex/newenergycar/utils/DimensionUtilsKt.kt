package cn.branonex.newenergycar.utils

import com.dratetia.support.clutils.util.DensityUtils

/**
 * Both overloads return whole pixels; this one accepts fractional dp.
 */
inline fun Float.dipToPx(): Int {
    return DensityUtils.dp2px(this)
}

inline fun Int.dipToPx(): Int {
    return DensityUtils.dp2px(this)
}
