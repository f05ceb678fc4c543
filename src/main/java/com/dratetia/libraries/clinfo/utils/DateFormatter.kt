/*
 * Turns Unix timestamps given in seconds into display strings. formatRelative checks today, then
 * yesterday, then the same year to pick a label. It formats through formatTimestamp, which
 * converts seconds to milliseconds and reuses one shared SimpleDateFormat.
 */
package com.dratetia.libraries.clinfo.utils

import android.text.format.Time
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.jvm.JvmStatic

object DateFormatter {
    /**
     * Shared by every call, so formatTimestamp reapplies a pattern first and no earlier pattern
     * carries over.
     */
    private val DATE_TIME_FORMAT = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    @JvmStatic
    fun formatRelative(dateline: Long?): String {
        return when {
            dateline == null -> ""
            // The checks take milliseconds, hence the *1000. Today is tested before yesterday and
            // same year, so a time of 09:05 today gives "今天 09:05" rather than "MM-dd".
            isToday(dateline * 1000) -> "今天 ${formatTimestamp(dateline, "HH:mm")}"
            isYesterday(dateline * 1000) -> "昨天 ${formatTimestamp(dateline, "HH:mm")}"
            isSameYear(dateline * 1000) -> formatTimestamp(dateline, "MM-dd")
            else -> formatTimestamp(dateline, "yyyy-MM-dd")
        }
    }

    fun formatTimestamp(time: Long?, pattern: String?): String {
        var mTime = time
        // A null time means now. Otherwise seconds become milliseconds, so passing milliseconds
        // here would land far in the future.
        mTime = if (null == mTime) System.currentTimeMillis() else mTime * 1000
        if (pattern == null) {
            DATE_TIME_FORMAT.applyPattern("yyyy-MM-dd HH:mm:ss")
        } else {
            DATE_TIME_FORMAT.applyPattern(pattern)
        }
        val date = Date(mTime)
        return DATE_TIME_FORMAT.format(date)
    }


    /**
     * 判断同年
     */
    fun isSameYear(timeMillis: Long): Boolean {
        val oldCal = Calendar.getInstance()
        val newCal = Calendar.getInstance()
        oldCal.timeInMillis = timeMillis
        newCal.timeInMillis = System.currentTimeMillis()
        val year = newCal[Calendar.YEAR] - oldCal[Calendar.YEAR]
        return Math.abs(year) == 0
    }

    /**
     * 判断是不是今天
     */
    private fun isToday(timestamp: Long): Boolean {
        val time = android.text.format.Time()
        time.set(timestamp)
        val thenYear = time.year
        val thenMonth = time.month
        val thenMonthDay = time.monthDay
        val mCalendar = Calendar.getInstance()
        return thenYear == mCalendar[Calendar.YEAR] && thenMonth == mCalendar[Calendar.MONTH] && thenMonthDay == mCalendar[Calendar.DAY_OF_MONTH]
    }

    /**
     * 判断是不是昨天
     */
    private fun isYesterday(timestamp: Long): Boolean {
        val time = android.text.format.Time()
        time.set(timestamp)
        val thenYear = time.year
        val thenMonth = time.month
        val thenMonthDay = time.monthDay
        val mCalendar = Calendar.getInstance()
        // Calendar.add rolls over month and year, so on January 1 this compares against December
        // 31 of the previous year.
        mCalendar.add(Calendar.DATE, -1)
        return thenYear == mCalendar[Calendar.YEAR] && thenMonth == mCalendar[Calendar.MONTH] && thenMonthDay == mCalendar[Calendar.DAY_OF_MONTH]
    }

}
