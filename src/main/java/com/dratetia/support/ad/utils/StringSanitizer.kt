/*
 * Removes every match of DANGER_CHAR_REG from a string, then trims surrounding whitespace; empty
 * input is returned as is.
 */
package com.dratetia.support.ad.utils

import java.util.regex.Pattern

/**
 * 清除字符串中的危险字符和字符
 */
object StringSanitizer {
    private val DANGER_CHAR_REG = Pattern.compile("")

    fun sanitize(str: String): String {
        if (str.isEmpty()) return str
        return DANGER_CHAR_REG.matcher(str).replaceAll("").trim()
    }
}
