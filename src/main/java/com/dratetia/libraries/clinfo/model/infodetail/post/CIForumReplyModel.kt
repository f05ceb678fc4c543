/*
 * Holds the parameters passed along with a reply: topic, post, forum and posts ids, a forum type
 * and a good-answer flag. The Parcel constructor reads the fields back in exactly the order
 * writeToParcel writes them.
 */
package com.dratetia.libraries.clinfo.model.infodetail.post

import android.os.Parcel
import android.os.Parcelable

/**
 * 评论传参列表
 */
public class CIForumReplyModel(
    var tid: String = "",
    var isGoodAnswer: Boolean = false,
    var forumUid: String = "",
    var forumType: Int = 0,
    var posts: String? = null,
    var pid: String = ""
): Parcelable {
    /**
     * Field order must match writeToParcel, or values land in the wrong properties. A null string
     * falls back to "" for every field except posts, which stays nullable.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readByte() != 0.toByte(),
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString(),
        parcel.readString() ?: ""
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tid)
        // The Boolean is stored as byte 1 or 0, and any non-zero byte reads back as true.
        parcel.writeByte(if (isGoodAnswer) 1 else 0)
        parcel.writeString(forumUid)
        parcel.writeInt(forumType)
        parcel.writeString(posts)
        parcel.writeString(pid)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CIForumReplyModel> {
        override fun createFromParcel(parcel: Parcel): CIForumReplyModel {
            return CIForumReplyModel(parcel)
        }

        override fun newArray(size: Int): Array<CIForumReplyModel?> {
            return arrayOfNulls(size)
        }
    }
}
