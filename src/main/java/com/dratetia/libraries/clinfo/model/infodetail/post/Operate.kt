/*
 * Holds three nullable strings (icon, title, content) and makes them Parcelable so an Operate can
 * be passed in a Parcel. isEmpty reports whether none of the three has text.
 */
package com.dratetia.libraries.clinfo.model.infodetail.post

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

data class Operate(val icon: String?, val title: String?, val content: String?) : Parcelable {
    /**
     * Reads the fields in icon, title, content order, which must match the write order in
     * writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString())

    fun isEmpty(): Boolean {
        return TextUtils.isEmpty(icon) && TextUtils.isEmpty(title) && TextUtils.isEmpty(content)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(icon)
        parcel.writeString(title)
        parcel.writeString(content)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android rebuilds Operate instances from a Parcel through this CREATOR object.
     */
    companion object CREATOR : Parcelable.Creator<Operate> {
        override fun createFromParcel(parcel: Parcel): Operate {
            return Operate(parcel)
        }

        override fun newArray(size: Int): Array<Operate?> {
            return arrayOfNulls(size)
        }
    }
}
