/*
 * Passes a width and its 16:9 height to a callback. For example, a width of 320 gives a height of
 * 180.
 */
package cn.branonex.newenergycar.utils

import java.util.regex.Pattern

object ImageSizeHelper {

    private val sizePattern = Pattern.compile("(\\d+_\\d+\\.)")

    inline fun applySize(width: Int, img: (Int, Int) -> Unit) {
        img(width, (width * 9f / 16).toInt())
    }
}
