/*
 * Scales a width and height down, keeping their ratio, until both fit caps that are computed once
 * from getStatusBarHeight().
 */
package com.dratetia.libraries.clcommunity.util

import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY)
object SizeLimiter {

    private val maxWidth = getStatusBarHeight() * 0.54
    private val maxHeight = maxWidth * 0.6

    /**
     * With caps of 100 by 60, 200 by 100 becomes 100 by 50, and 100 by 120 becomes 50 by 60.
     */
    fun limitSize(width: Double, height: Double): Pair<Double, Double> =
            when {
                width > maxWidth -> limitSize(maxWidth, height * maxWidth / width)
                height > maxHeight -> limitSize(width * maxHeight / height, maxHeight)
                else -> Pair(width, height)
            }
}
