package com.dratetia.libraries.clinfo.utils

import java.text.DecimalFormat
import kotlin.jvm.JvmStatic

/**
 * Count Formatter
 *
 * <pre>
 * {@code 1 -> 1}
 * {@code 59 -> 59}
 * {@code 555 -> 555}
 * {@code 9999 -> 9999}
 * {@code 10000 -> 1.0万}
 * {@code 10009 -> 1.0万}
 * {@code 10099 -> 1.0万}
 * {@code 10101 -> 1.0万}
 * {@code 10999 -> 1.1万}
 * {@code 11000 -> 1.1万}
 * {@code 99999 -> 10.0万}
 * {@code 100000 -> 10万}
 * {@code 100009 -> 10万+}
 * {@code 100999 -> 10万+}
 * {@code 101000 -> 10万+}
 * {@code 109999 -> 10万+}
 * {@code 999999 -> 90万+}
 * {@code 1000000 -> 100万}
 * {@code 9999999 -> 100万+}</pre>
 */

object CountFormatter {

    /**
     * 整型格式化
     */
    @JvmStatic
    fun formatCount(count: Int): String {
        // Negative counts also fall into the first branch and print as is. 10999 / 10000f is
        // 1.0999, which shows as "1.1万".
        return if (count < 10000) count.toString()
        else if (10000 <= count && 99999 >= count) DecimalFormat("0.0").format(count / 10000f) + "万"
        else if (count == 100000) "10万"
        else if (100001 <= count && 999999 >= count) "${count / 100000}0" + "万+"
        else if (count == 1000000) "100万"
        else "100万+"
    }

    /**
     * 计数格式化
     */
    @JvmStatic
    fun formatCountString(value: String): String = formatCount(value.toIntOrNull() ?: 0)

}
