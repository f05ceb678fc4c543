/*
 * Reply target that can travel in an Android Parcel: writeToParcel writes the six fields in
 * constructor order, and CREATOR.createFromParcel calls the Parcel constructor, which reads them
 * back in that same order.
 */
package com.dratetia.libraries.clcommunity.model.forum

import android.os.Parcel
import android.os.Parcelable

class ReplyForumModel(
        var tid: String = "",
        var isGoodAnswer: Boolean = false,
        var forumUid: String = "",
        var forumType: Int = 0,
        var posts: String? = null,
        var pid: String = ""

) : Parcelable {
    /**
     * Reads must follow writeToParcel's order exactly; a null tid, forumUid or pid becomes an
     * empty string, while posts stays null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readByte() != 0.toByte(),
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readString(),
            parcel.readString() ?: "") {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tid)
        // The flag is written as one byte, 1 or 0, and any nonzero byte reads back as true.
        parcel.writeByte(if (isGoodAnswer) 1 else 0)
        parcel.writeString(forumUid)
        parcel.writeInt(forumType)
        parcel.writeString(posts)
        parcel.writeString(pid)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReplyForumModel> {
        override fun createFromParcel(parcel: Parcel): ReplyForumModel {
            return ReplyForumModel(parcel)
        }

        override fun newArray(size: Int): Array<ReplyForumModel?> {
            return arrayOfNulls(size)
        }
    }
}
