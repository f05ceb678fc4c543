/*
 * Holds the base fields of a topic so they can be sent through a Parcel. writeToParcel writes the
 * fields, the Parcel constructor reads them back, and CREATOR is the hook Android uses to rebuild
 * instances. CREATOR always builds a BaseTopicModel, even for subclasses.
 */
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

    /**
     * 标题
     */
    var title: String? = null

    /**
     * 内容
     */
    var content: String? = null

    /**
     * 楼主UID
     */
    var uid: String = ""

    /**
     * 回帖数
     */
    var posts: String? = null

    /**
     * Leaves tid and fid unset. Reading them, or calling writeToParcel, before both are assigned
     * throws UninitializedPropertyAccessException.
     */
    constructor()

    /**
     * Reads tid, fid, type, title, content, uid, posts in the order writeToParcel writes them; changing either side alone
     * corrupts the data.
     */
    constructor(parcel: Parcel) : this() {
        // A null read for tid, fid or uid becomes "" because those properties are non-null. title,
        // content and posts keep null.
        tid = parcel.readString() ?: ""
        fid = parcel.readString() ?: ""
        type = parcel.readInt()
        title = parcel.readString()
        content = parcel.readString()
        uid = parcel.readString() ?: ""
        posts = parcel.readString()
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(tid)
            writeString(fid)
            writeInt(type)
            writeString(title)
            writeString(content)
            writeString(uid)
            writeString(posts)
        }
    }

    companion object CREATOR : Parcelable.Creator<BaseTopicModel> {
        override fun createFromParcel(parcel: Parcel): BaseTopicModel {
            return BaseTopicModel(parcel)
        }

        /**
         * Returns an array of the given size with every slot null.
         */
        override fun newArray(size: Int): Array<BaseTopicModel?> {
            return arrayOfNulls(size)
        }
    }
}
