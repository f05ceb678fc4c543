/*
 * Formats timestamps given in epoch seconds as Chinese display text. formatRelative gives "ago"
 * labels and formatSmart gives day-based labels. Both fall back to formatDate, which reapplies a
 * pattern to one shared SimpleDateFormat on each call. The day and year checks take milliseconds,
 * which is why the callers multiply by 1000 first.
 */
package com.dratetia.libraries.clcommunity.util

import android.text.format.Time
import androidx.annotation.RestrictTo
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.jvm.JvmStatic
import kotlin.math.abs

@RestrictTo(RestrictTo.Scope.LIBRARY)
class TimeFormatter {

    companion object {

        private val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

        /**
         * 格式化相对时间
         * @return 形似 "x时间前"，如： "1小时前" "35分钟前"
         */
        @JvmStatic
        fun formatRelative(date: Long?): String {
            if (date == null) return ""
            // The delta is in seconds, and a zero or future timestamp reads "1秒前". For example,
            // 125 gives "2分钟前" and 7300 gives "2小时前". Anything under 86400 stays in hours, even
            // when it fell on yesterday's date.
            val delta = System.currentTimeMillis() / 1000 - date
            return when {
                delta == 0L -> "1秒前"
                delta < 0 -> "1秒前"
                // 秒前
                delta < 60 -> "${delta}秒前"
                // 分钟前
                delta < 3600 -> "${delta / 60}分钟前"
                // 小时前
                delta < 86400 -> "${delta / 60 / 60}小时前"
                // Past 24 hours the choice goes by calendar date. So 30 hours ago reads "昨天 HH:mm"
                // only if that was yesterday; otherwise it reads "MM-dd HH:mm", or a full date for
                // another year.
                isYesterday(date * 1000) -> "昨天 ${formatDate(date, "HH:mm")}"
                isSameYear(date * 1000) -> formatDate(date, "MM-dd HH:mm")
                else ->"${formatDate(date, "yyyy-MM-dd HH:mm")}"
            }
        }

        @JvmStatic
        fun formatSmart(date: Long?): String {
            if (date == null) return ""
            return when {
                isToday(date * 1000) -> "今天 ${formatDate(date, "HH:mm")}"
                isYesterday(date * 1000) -> "昨天 ${formatDate(date, "HH:mm")}"
                isSameYear(date * 1000) -> formatDate(date, "MM-dd")
                else -> "${formatDate(date, "yyyy-MM-dd")}"
            }
        }

        private fun isToday(date: Long): Boolean {
            // Time.month and Calendar.MONTH are both zero-based, so the fields compare directly in
            // the default time zone.
            val time = Time()
            time.set(date)
            val myYear = time.year
            val myMonth = time.month
            val myDay = time.monthDay
            val cal = Calendar.getInstance()
            return myYear == cal.get(Calendar.YEAR)
                    && myMonth == cal.get(Calendar.MONTH)
                    && myDay == cal.get(Calendar.DAY_OF_MONTH)
        }

        private fun isYesterday(date: Long): Boolean {
            val time = Time()
            time.set(date)
            val myYear = time.year
            val myMonth = time.month
            val myDay = time.monthDay
            val cal = Calendar.getInstance()
            // Calendar rolls the month and year over, so on January 1 "yesterday" is December 31
            // of the previous year.
            cal.add(Calendar.DAY_OF_MONTH, -1)
            return myYear == cal.get(Calendar.YEAR)
                    && myMonth == cal.get(Calendar.MONTH)
                    && myDay == cal.get(Calendar.DAY_OF_MONTH)
        }

        /**
         * @param sec 距离1970 后的秒数
         * @param pattern 将要格式化的模式
         * @return 日期
         */
        fun formatDate(sec: Long?, pattern: String?): String {
            // A null sec formats the current time, and a null pattern falls back to the full
            // date-time pattern.
            val ms = sec?.times(1000) ?: System.currentTimeMillis()
            when {
                pattern == null -> formatter.applyPattern("yyyy-MM-dd HH:mm:ss")
                else -> formatter.applyPattern(pattern)
            }
            return formatter.format(Date(ms))
        }

        fun isSameYear(date: Long): Boolean {
            val cal1 = Calendar.getInstance()
            val cal2 = Calendar.getInstance()
            cal1.timeInMillis = date
            cal2.timeInMillis = System.currentTimeMillis()
            return abs(cal2.get(Calendar.YEAR) - cal1.get(Calendar.YEAR)) == 0
        }
    }
}
