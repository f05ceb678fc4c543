/*
 * One day cell with its time, label and availability; the shared placeholder (time -1) fills the
 * leading grid slots.
 */
package com.dratetia.libraries.clui.date

data class DatePickerDateData(
    val startTime: Long,
    val dateText: String,
    val isAvailable: Boolean,
    val isPlaceholder: Boolean
) {
    companion object {
        private val PLACEHOLDER = DatePickerDateData(-1, "", false, true)
        val placeholder: DatePickerDateData
            get() = PLACEHOLDER
    }
}
