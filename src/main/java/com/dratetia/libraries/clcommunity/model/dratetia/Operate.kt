/*
 * Holds three nullable strings that can be passed through a Parcel, and can report when all three
 * are empty.
 */
package com.dratetia.libraries.clcommunity.model.dratetia

import android.os.Parcel
import android.os.Parcelable

data class Operate(
    val icon: String?,
    val title: String?,
    val content: String?
) : Parcelable {

    /**
     * Reads icon, title and content in the same order writeToParcel writes them; changing one
     * order without the other puts values in the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(icon)
        parcel.writeString(title)
        parcel.writeString(content)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion named CREATOR is the static field that the Parcelable mechanism looks up to
     * rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<Operate> {
        override fun createFromParcel(parcel: Parcel): Operate {
            return Operate(parcel)
        }

        override fun newArray(size: Int): Array<Operate?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * 判断内容是否为空
     *
     * @return true：为空，false：不为空
     */
    fun isEmpty(): Boolean {
        // Returns true only when all three are null or empty. For example, icon "" with title null
        // and content "x" gives false.
        return icon.isNullOrEmpty() && title.isNullOrEmpty() && content.isNullOrEmpty()
    }
}
