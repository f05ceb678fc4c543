/*
 * Models a topic's content, author, counts and media, with its kind encoded as bit flags in the
 * inherited type field. It replaces the base parcel layout with its own: thirteen constructor
 * fields, then tid, type and posts. The parcel constructor reads them back in that order, and
 * ForumTopicModel appends its own fields after this layout.
 */
package com.dratetia.support.clchelunhelper.model

import android.os.Parcel
import android.os.Parcelable

import com.branonex.libries.send.model.Media
import com.dratetia.support.clchelunhelper.model.forum.ImageModel

open class TopicModel constructor(
        var title: String = "",
        var content: String = "",
        var uid: String = "",
        var admires: String = "",
        var name: String = "",
        var good_answer: Int = 0,
        var is_admire: Int = 0,
        var is_favorited: Int = 0,
        var forum_name: String = "",
        var city_name: String? = null,
        var img: MutableList<ImageModel>? = null,
        var media: Media? = null,
        var ask_tags: String? = null,
        var short_video: MutableList<VideoModel>? = null,
        var long_video: MutableList<VideoModel>? = null,
        // 投票
        var vote_options: ArrayList<Any>? = null,
        var vote: VoteModel? = null) : BaseTopicModel(), Parcelable {

    /**
     * Primary-constructor fields after ask_tags keep their null defaults here. The base-class
     * fields are read in the body, after the thirteen delegated reads, which matches where
     * writeToParcel puts them.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readString(),
            parcel.createTypedArrayList(ImageModel.CREATOR),
            parcel.readParcelable(Media::class.java.classLoader),
            parcel.readString()) {
        tid = parcel.readString() ?: ""
        type = parcel.readInt()
        posts = parcel.readString()
    }

    /**
     * This does not call super; tid, type and posts are written at the end rather than first.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeString(uid)
        parcel.writeString(admires)
        parcel.writeString(name)
        parcel.writeInt(good_answer)
        parcel.writeInt(is_admire)
        parcel.writeInt(is_favorited)
        parcel.writeString(forum_name)
        parcel.writeString(city_name)
        parcel.writeTypedList(img)
        parcel.writeParcelable(media, flags)
        parcel.writeString(ask_tags)
        parcel.writeString(tid)
        parcel.writeInt(type)
        parcel.writeString(posts)
    }

    override fun describeContents(): Int {
        return 0
    }

    // 2048
    fun isActivityType(): Boolean {
        // Tests one exact bit. For example, type 0x900 (2304) gives true here and also true for
        // isAskType, while 0x100 gives false here.
        return type and 0x800 == 0x800
    }

    // 256
    fun isAskType(): Boolean {
        // A nonzero result means bit 0x100 is set; for example, type 0x300 masks to 0x100, so this
        // returns true.
        return type and 0x100 > 0
    }

    companion object CREATOR : Parcelable.Creator<TopicModel> {
        override fun createFromParcel(parcel: Parcel): TopicModel {
            return TopicModel(parcel)
        }

        override fun newArray(size: Int): Array<TopicModel?> {
            return arrayOfNulls(size)
        }
    }
}
