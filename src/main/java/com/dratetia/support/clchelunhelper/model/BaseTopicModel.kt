/*
 * Holds topic identifiers, a numeric type and a posts string, and moves them through an Android
 * Parcel; the parcel constructor reads the fields in exactly the order writeToParcel writes them.
 */
package com.dratetia.support.clchelunhelper.model

import android.os.Parcel
import android.os.Parcelable

open class BaseTopicModel : Parcelable {
    /**
     * Only the parcel constructor assigns this here, so reading tid or fid on an object built with
     * the no-argument constructor before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var tid: String

    lateinit var fid: String

    var type = 0

    var posts: String? = null

    constructor()

    constructor(parcel: Parcel) : this() {
        tid = parcel.readString() ?: ""
        fid = parcel.readString() ?: ""
        type = parcel.readInt()
        posts = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tid)
        parcel.writeString(fid)
        parcel.writeInt(type)
        parcel.writeString(posts)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BaseTopicModel> {
        override fun createFromParcel(parcel: Parcel): BaseTopicModel {
            return BaseTopicModel(parcel)
        }

        override fun newArray(size: Int): Array<BaseTopicModel?> {
            return arrayOfNulls(size)
        }
    }

}
