/*
 * Turns counts into short display strings, switching to 万 units from 10000 and capping the text at
 * "100万+". The String overload maps null or non-numeric text to 0.
 */
package com.dratetia.libraries.clcommunity.util

import java.text.DecimalFormat

object NumberFormatter {

    fun formatCount(count: Int): String {
        return when (count) {
            in Int.MIN_VALUE..9999 -> count.toString()
            in 10000..99999 -> {
                val format = DecimalFormat("0.0")
                format.format(count / 10000.0f) + "万"
            }
            100000 -> "10万"
            in 100001..999999 -> {
                val tensPlace = count / 100000
                "${tensPlace}0万+"
            }
            1000000 -> "100万"
            else -> "100万+"
        }
    }

    fun formatCount(count: String?): String {
        val num = count?.toIntOrNull() ?: 0
        return formatCount(num)
    }
}
