/*
 * Carries six nullable text fields and lets Android pass them through a Parcel. writeToParcel
 * writes the fields in a fixed order, the Parcel constructor reads them back in that same order,
 * and CREATOR is what the platform calls to rebuild instances and arrays.
 */
package com.dratetia.libraries.clcommunity.model.chelunhui

import android.os.Parcel
import android.os.Parcelable

class OperateForumModel() : Parcelable {

    var title: String? = null
    var img: String? = null
    var subtitle: String? = null
    var description: String? = null
    var btn_txt: String? = null
    var btn_link: String? = null

    /**
     * Reads must follow writeToParcel's order exactly; swapping two lines would put each value
     * into the wrong field.
     */
    constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        img = parcel.readString()
        subtitle = parcel.readString()
        description = parcel.readString()
        btn_txt = parcel.readString()
        btn_link = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(img)
        parcel.writeString(subtitle)
        parcel.writeString(description)
        parcel.writeString(btn_txt)
        parcel.writeString(btn_link)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<OperateForumModel> {
        override fun createFromParcel(parcel: Parcel): OperateForumModel {
            return OperateForumModel(parcel)
        }

        override fun newArray(size: Int): Array<OperateForumModel?> {
            return arrayOfNulls(size)
        }
    }
}
