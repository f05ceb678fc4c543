/*
 * Holds one forum topic on top of BaseTopicModel, adding counts, flags, location, images, media,
 * vote and video fields, and makes it Parcelable. The two type checks test bits of the inherited
 * type value. writeToParcel lets the base class write first and then appends this class's values
 * in a fixed order. The CREATOR companion hands each incoming parcel to the secondary constructor.
 */
package com.dratetia.support.clchelunhelper.model.forum

import android.os.Parcel
import android.os.Parcelable
import com.branonex.libries.send.model.Media
import com.dratetia.support.clchelunhelper.model.BaseTopicModel

class TopicModel constructor(
    var admires: String = "",
    val name: String = "",
    val good_answer: Int = 0,
    var is_admire: Int = 0,
    var is_favorited: Int = 0,
    var forum_name: String = "",
    var city_name: String? = null,
    var img: List<ImageModel>? = null,
    var media: Media? = null,
    var ask_tags: String? = null,
    var shares: String? = null,
    var favorites: String? = null,
    var short_video: List<Any>? = null,
    var long_video: List<Any>? = null,
    var vote_options: ArrayList<Any>? = null,
    var vote: TopicVote? = null
) : BaseTopicModel(), Parcelable {

    var title: String = ""
    var content: String = ""

    // Reading the image list from a parcel is not implemented and throws.
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString(),
        img = TODO("img")
    )

    /**
     * Tests the 2048 bit of type: 2048 or 2304 gives true, while 256 gives false.
     */
    fun isActivityType(): Boolean {
        return (2048 and type) == 2048
    }

    /**
     * Tests the 256 bit of type. A type of 2304 passes both this check and isActivityType, so the
     * two kinds can hold at the same time.
     */
    fun isAskType(): Boolean {
        return (type and 256) > 0
    }


    /**
     * A Parcel stores no field names, so a reader must take these values back in exactly this
     * order, after the base class's values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)

        parcel.writeString(admires)
        parcel.writeString(name)
        parcel.writeInt(good_answer)
        parcel.writeInt(is_admire)
        parcel.writeInt(is_favorited)
        parcel.writeString(forum_name)
        parcel.writeString(city_name)
        parcel.writeParcelable(media, flags)
        parcel.writeString(ask_tags)
        parcel.writeString(shares)
        parcel.writeString(favorites)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static field that Android's Parcelable
     * lookup reads.
     */
    companion object CREATOR : Parcelable.Creator<TopicModel> {
        override fun createFromParcel(parcel: Parcel): TopicModel {
            return TopicModel(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null, which the caller fills.
         */
        override fun newArray(size: Int): Array<TopicModel?> {
            return arrayOfNulls(size)
        }
    }
}
