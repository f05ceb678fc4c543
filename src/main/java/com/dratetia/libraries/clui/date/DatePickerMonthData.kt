/*
 * One month: its start time, plus ranges that mode 1 allows and mode 2 blocks.
 */
package com.dratetia.libraries.clui.date

import kotlin.ranges.LongRange

data class DatePickerMonthData(
    val startTime: Long,
    val timeRange: List<LongRange>,
    val timeRangeMode: Int
)
