/*
 * Holds a tag's id, name, link and picture, and carries them between Android components as a
 * Parcelable by writing and reading its four nullable strings in one fixed order.
 */
package com.dratetia.libries.clvideolist.model

import android.os.Parcel
import android.os.Parcelable

data class TagWrapper(
    val id: String?,
    val name: String?,
    val link: String?,
    var pic: String?

) : Parcelable {

    /**
     * Reads the strings in the same order writeToParcel writes them, so reordering either side
     * would swap field values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(link)
        parcel.writeString(pic)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TagWrapper> {
        override fun createFromParcel(parcel: Parcel): TagWrapper {
            return TagWrapper(parcel)
        }

        override fun newArray(size: Int): Array<TagWrapper?> {
            return arrayOfNulls(size)
        }
    }
}
