/*
 * A Parcelable tag with a nullable id and name, plus a selection flag that is never parcelled.
 */
package com.branonex.libries.topic.model

import android.os.Parcel
import android.os.Parcelable

data class TagModel(var id: String?, var name: String?) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * isSelect is declared outside the constructor, so data-class copy, toString and component
     * functions ignore it, and it is lost through a Parcel round trip.
     */
    @Transient
    var isSelect = false
    /**
     * Equality uses only name, so tags with different ids but the same name are equal. A null name
     * hashes to 0.
     */
    override fun equals(other: Any?): Boolean {
        return other is TagModel && other.name == name
    }

    override fun hashCode(): Int {
        return name.hashCode()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TagModel> {
        override fun createFromParcel(parcel: Parcel): TagModel {
            return TagModel(parcel)
        }

        override fun newArray(size: Int): Array<TagModel?> {
            return arrayOfNulls(size)
        }
    }
}
