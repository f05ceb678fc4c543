/*
 * Holds a start and end time as a data class that can be written to and read from a Parcel; it is
 * nested in CLDatePickerDialog.
 */
package com.dratetia.libraries.clui.date

import android.os.Parcel
import android.os.Parcelable

class CLDatePickerDialog {
    /**
     * 禁用时间范围
     */
    data class TimeRange(
        private val start: Long,
        private val end: Long
    ) : Parcelable {
        /**
         * Reads start then end, the same order writeToParcel uses; changing only one of the two
         * orders would swap the fields.
         */
        constructor(source: Parcel) : this(
            source.readLong(),
            source.readLong()
        )

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeLong(start)
            writeLong(end)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<TimeRange> = object : Parcelable.Creator<TimeRange> {
                override fun createFromParcel(source: Parcel): TimeRange = TimeRange(source)
                override fun newArray(size: Int): Array<TimeRange?> = arrayOfNulls(size)
            }
        }
    }
}
