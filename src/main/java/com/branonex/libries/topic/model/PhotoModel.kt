/*
 * A Parcelable photo record holding a path, a source, and flags for selection and GIF.
 */
package com.branonex.libries.topic.model

import android.os.Parcel
import android.os.Parcelable

data class PhotoModel(
    var path: String,
    var select: Boolean,
    var source: String,
    var isGif: Boolean
) : Parcelable {
    /**
     * Fields are read in the exact order writeToParcel writes them. Null strings become empty, and
     * any nonzero byte reads as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readByte() != 0.toByte(),
        parcel.readString() ?: "",
        parcel.readByte() != 0.toByte()
    ) {
    }

    /**
     * Booleans are written as bytes 1 or 0, which matches the nonzero check on read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeByte(if (select) 1 else 0)
        parcel.writeString(source)
        parcel.writeByte(if (isGif) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PhotoModel> {
        override fun createFromParcel(parcel: Parcel): PhotoModel {
            return PhotoModel(parcel)
        }

        override fun newArray(size: Int): Array<PhotoModel?> {
            return arrayOfNulls(size)
        }
    }
}
