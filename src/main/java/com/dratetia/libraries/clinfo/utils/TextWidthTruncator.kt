/*
 * Cuts a string to a width budget: ASCII letters, digits and underscore count half a unit, and
 * every other character counts one.
 */
package com.dratetia.libraries.clinfo.utils

import android.text.TextUtils
import java.util.regex.Pattern

object TextWidthTruncator {

    private val ALPHANUMERIC_PATTERN: Pattern = Pattern.compile("[A-Za-z0-9_]{1}")

    fun truncateToWidth(text: String, maxWidth: Int): String {
        return if (TextUtils.isEmpty(text)) {
            ""
        } else {
            val content = StringBuilder()

            var length = 0f

            var i = 0
            val textLength = text.length
            while (i < textLength) {
                val element = text[i]
                length += if (ALPHANUMERIC_PATTERN.matcher(element.toString()).find()) 0.5.toFloat() else 1.0.toFloat()
                // Stops before the first character that would exceed maxWidth. For maxWidth 2 and
                // "ab中文", the running widths are 0.5, 1.0, 2.0 and 3.0, so the result is "ab中".
                if (length.toDouble() > maxWidth.toDouble()) {
                    break
                }

                content.append(element)
                i++
            }

            content.toString()
        }
    }
}
