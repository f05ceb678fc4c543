package com.dratetia.libraries.clui.date

import kotlin.e0.g_2

/**
 * The adapter reads timeRangeMode as follows: 1 or 2 let timeRange decide availability, and any
 * other value ignores it.
 */
data class DatePickerMonthData(
    val startTime: Long,
    val timeRange: List<g_2>,
    val timeRangeMode: Int
)
