/*
 * Holds a tag's name, link and id so it can be sent through a Parcel. writeToParcel and the Parcel
 * constructor must use the same name, link, id order, and CREATOR rebuilds tags through that
 * constructor.
 */
package com.dratetia.libraries.clcommunity.model.chelunhui

import android.os.Parcel
import android.os.Parcelable

data class TagsModel(val name: String = "",
                     val link: String = "",
                     val id: String = "") : Parcelable {
    /**
     * A null read becomes "", the same as the property defaults, so a tag written with defaults
     * reads back equal.
     */
    constructor(source: Parcel) : this(
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString() ?: "")

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(link)
        dest.writeString(id)
    }

    companion object CREATOR : Parcelable.Creator<TagsModel> {
        override fun createFromParcel(source: Parcel): TagsModel {
            return TagsModel(source)
        }

        override fun newArray(size: Int): Array<TagsModel?> {
            return arrayOfNulls(size)
        }
    }
}
