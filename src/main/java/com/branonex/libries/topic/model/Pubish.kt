/*
 * A Parcelable publish payload of four nullable strings and a nullable TagModel list. By default,
 * type is "1", the other strings are empty and the list is empty.
 */
package com.branonex.libries.topic.model

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

class Pubish() : Parcelable {
    var feature_id:String?=""
    var type:String?="1"
    var plate_name:String?=""
    var fid:String?=""
    var tag:ArrayList<TagModel>?= arrayListOf()

    /**
     * Fields are read in the same order writeToParcel writes them, and reordering either side
     * would shift every field. TagModel's class loader lets readArrayList rebuild the TagModel
     * entries, and the cast is unchecked.
     */
    constructor(parcel: Parcel) : this() {
        feature_id = parcel.readString()
        type = parcel.readString()
        plate_name = parcel.readString()
        fid = parcel.readString()
        @Suppress("UNCHECKED_CAST")
        tag = parcel.readArrayList(TagModel::class.java.classLoader) as ArrayList<TagModel>?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(feature_id)
        parcel.writeString(type)
        parcel.writeString(plate_name)
        parcel.writeString(fid)
        // writeList writes each TagModel through its Parcelable implementation, and a null list
        // reads back as null.
        parcel.writeList(tag)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Pubish> {
        override fun createFromParcel(parcel: Parcel): Pubish {
            return Pubish(parcel)
        }

        override fun newArray(size: Int): Array<Pubish?> {
            return arrayOfNulls(size)
        }
    }
}
