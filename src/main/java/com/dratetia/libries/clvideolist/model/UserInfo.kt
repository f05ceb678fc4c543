/*
 * Holds a user's id, nickname, avatar, admin type, following flag and head link, and carries them
 * between components as a Parcelable. Six strings are parcelled in field order. Gson maps the
 * headUrl property to the JSON key head_link.
 */
package com.dratetia.libries.clvideolist.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class UserInfo() : Parcelable {
    /**
     * Reading uid before it is assigned throws, and so does writeToParcel.
     */
    lateinit var uid: String
    var nick: String? = ""
    var avatar: String? = ""
    var admin_type: String? = ""
    var is_following: String? = ""

    @SerializedName("head_link")
    var headUrl: String? = ""

    constructor(parcel: Parcel) : this() {
        // A null uid in the parcel becomes an empty string to keep the non-null type. The other
        // fields may come back null.
        uid = parcel.readString() ?: ""
        nick = parcel.readString()
        avatar = parcel.readString()
        admin_type = parcel.readString()
        is_following = parcel.readString()
        headUrl = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeString(nick)
        parcel.writeString(avatar)
        parcel.writeString(admin_type)
        parcel.writeString(is_following)
        parcel.writeString(headUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserInfo> {
        override fun createFromParcel(parcel: Parcel): UserInfo {
            return UserInfo(parcel)
        }

        override fun newArray(size: Int): Array<UserInfo?> {
            return arrayOfNulls(size)
        }
    }
}
