/*
 * Immutable id, name and link that can be sent through a Parcel; as a data class, its equality
 * covers all three.
 */
package com.dratetia.libraries.clcommunity.model.chelunhui

import android.os.Parcel
import android.os.Parcelable

data class TagWrapper(
        val id: String?,
        val name: String?,
        val link: String?
) : Parcelable {

    /**
     * Reads the three strings in the order writeToParcel writes them, so any change to one side
     * must be mirrored in the other.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(link)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<TagWrapper> {
        override fun createFromParcel(parcel: Parcel): TagWrapper {
            return TagWrapper(parcel)
        }

        override fun newArray(size: Int): Array<TagWrapper?> {
            return arrayOfNulls(size)
        }
    }
}
