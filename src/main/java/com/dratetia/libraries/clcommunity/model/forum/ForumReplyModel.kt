/*
 * Holds the identifiers and flags of one forum reply so they can be passed between Android
 * components as a Parcelable.
 */
package com.dratetia.libraries.clcommunity.model.forum

import android.os.Parcel
import android.os.Parcelable

class ForumReplyModel(
        var tid: String = "",
        var isGoodAnswer: Boolean = false,
        var forumUid: String = "",
        var forumType: Int = 0,
        var posts: String? = null,
        var pid: String = ""
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them. Null strings for the non-null
     * fields become empty strings, while posts stays nullable.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readByte() != 0.toByte(),
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readString(),
            parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tid)
        // The boolean is sent as one byte, 1 or 0, and any non-zero byte reads back as true.
        parcel.writeByte(if (isGoodAnswer) 1 else 0)
        parcel.writeString(forumUid)
        parcel.writeInt(forumType)
        parcel.writeString(posts)
        parcel.writeString(pid)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ForumReplyModel> {
        override fun createFromParcel(parcel: Parcel): ForumReplyModel {
            return ForumReplyModel(parcel)
        }

        override fun newArray(size: Int): Array<ForumReplyModel?> {
            return arrayOfNulls(size)
        }
    }
}
