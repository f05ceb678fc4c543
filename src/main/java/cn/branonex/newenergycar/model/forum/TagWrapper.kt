/*
 * Tag with id, name and link that can be written to and rebuilt from a Parcel.
 */
package cn.branonex.newenergycar.model.forum

import android.os.Parcel
import android.os.Parcelable

/**
 * 标签封装
 *
 */
data class TagWrapper(
        val id: String?,
        val name: String?,
        val link: String?) : Parcelable {
    /**
     * Reads the three strings in the same order writeToParcel writes them, so reordering either
     * side would swap fields.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(link)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR, the field Android looks up to rebuild parcelled TagWrapper
     * objects.
     */
    companion object CREATOR : Parcelable.Creator<TagWrapper> {
        override fun createFromParcel(parcel: Parcel): TagWrapper {
            return TagWrapper(parcel)
        }

        override fun newArray(size: Int): Array<TagWrapper?> {
            return arrayOfNulls(size)
        }
    }
}
