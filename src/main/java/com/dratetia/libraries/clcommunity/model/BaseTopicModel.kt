package com.dratetia.libraries.clcommunity.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 话题基础信息
 */
open class BaseTopicModel : Parcelable {

    /**
     * 帖子ID
     */
    lateinit var tid: String

    /**
     * 频道ID
     */
    lateinit var fid: String

    var type: Int = 0

    constructor()

    /**
     * Reads tid, fid, type in the order writeToParcel writes them; changing either side alone
     * corrupts the data.
     */
    constructor(parcel: Parcel) : this() {
        tid = parcel.readString()
        fid = parcel.readString()
        type = parcel.readInt()
    }

    override fun describeContents() = 0

    /**
     * tid and fid must be assigned first, or lateinit access throws.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(tid)
            writeString(fid)
            writeInt(type)
        }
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
