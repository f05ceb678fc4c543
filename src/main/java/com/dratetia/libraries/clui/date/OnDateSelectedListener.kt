/*
 * Callback through which the date picker reports a selected time.
 */
package com.dratetia.libraries.clui.date

interface OnDateSelectedListener {
    /**
     * 日期被点击
     */
    fun onDateSelected(time: Long)
}
