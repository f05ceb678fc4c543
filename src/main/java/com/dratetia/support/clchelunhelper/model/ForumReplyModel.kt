/*
 * Carries one forum reply's identifiers, flags and posts text across a Parcel; the secondary
 * constructor reads values in the same order that writeToParcel writes them, so any new field
 * needs matching changes in both places.
 */
package com.dratetia.support.clchelunhelper.model

import android.os.Parcel
import android.os.Parcelable

class ForumReplyModel(
        var tid: String = "",
        var isGoodAnswer: Boolean = false,
        var forumUid: String = "",
        var forumType: Int = 0,
        var posts: String? = null,
        var isAdmireVisible: Boolean = true,
        var pid: String = ""
) : Parcelable {

    /**
     * Any nonzero byte reads back as true, and a null string becomes an empty string for every
     * string field except posts.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readByte() != 0.toByte(),
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readString(),
            parcel.readByte() != 0.toByte(),
            parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tid)
        parcel.writeByte(if (isGoodAnswer) 1 else 0)
        parcel.writeString(forumUid)
        parcel.writeInt(forumType)
        parcel.writeString(posts)
        // Each Boolean is written as a single byte, 1 for true and 0 for false.
        parcel.writeByte(if (isAdmireVisible) 1 else 0)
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
