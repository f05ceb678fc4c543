/*
 * A video topic model that Gson fills from JSON and that Android can pass between components as a
 * Parcelable. The Parcel constructor reads fields in exactly the order writeToParcel writes them,
 * so the two must change together. The CREATOR companion hands the Parcel to that constructor when
 * the framework rebuilds an instance.
 */
package com.dratetia.libries.clvideolist.model

import android.os.Parcel
import android.os.Parcelable

import com.dratetia.libraries.clcommunity.model.BaseTopicModel
import com.google.gson.annotations.SerializedName

class VideoTopic() : BaseTopicModel(), Parcelable {
    var favorites: Int = 0
    var admires: String? = ""
    var shares: String? = null
    var is_admire = 0
    var pv = 0
    var show_user: Boolean? = false
    var tags: List<TagWrapper>? = null
    var labels: List<TagWrapper>? = null
    var feature_id: String? = null

    /**
     * Gson maps the JSON key is_reviewing onto this field; the Kotlin name differs from the key.
     */
    @SerializedName("is_reviewing")
    var reviewing: Reviewing? = null

    @SerializedName("report_key")
    var reportKey: String? = ""

    @SerializedName("video_custom")
    var video: TopicVideo? = null

    @SerializedName("long_video")
    var longVideo: List<TopicVideo>? = null

    var user: UserInfo? = null
    var product: Goods? = null

    /**
     * Reads values in the same sequence that writeToParcel wrote them; a field added, dropped or
     * moved on one side only would shift every later read. Null strings for tid, fid and uid
     * become "".
     */
    constructor(parcel: Parcel) : this() {
        tid = parcel.readString() ?: ""
        fid = parcel.readString() ?: ""
        title = parcel.readString()
        content = parcel.readString()
        uid = parcel.readString() ?: ""
        is_admire = parcel.readInt()
        pv = parcel.readInt()
        admires = parcel.readString()
        posts = parcel.readString()
        shares = parcel.readString()
        // The TopicVideo class loader lets readParcelable find that type's CREATOR; the value is
        // null when null was written.
        video = parcel.readParcelable(TopicVideo::class.java.classLoader)
        feature_id = parcel.readString()
        reportKey = parcel.readString()

        user = parcel.readParcelable(UserInfo::class.java.classLoader)
        product = parcel.readParcelable(Goods::class.java.classLoader)

        reviewing = parcel.readParcelable(Reviewing::class.java.classLoader)
        // createTypedArrayList gives back null when writeTypedList wrote a null list, so tags,
        // labels and longVideo stay nullable after the round trip.
        tags = parcel.createTypedArrayList(TagWrapper.CREATOR)
        labels = parcel.createTypedArrayList(TagWrapper.CREATOR)
        longVideo = parcel.createTypedArrayList(TopicVideo.CREATOR)
    }

    /**
     * Write order here must stay identical to the read order in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tid)
        parcel.writeString(fid)
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeString(uid)
        parcel.writeInt(is_admire)
        parcel.writeInt(pv)
        parcel.writeString(admires)
        parcel.writeString(posts)
        parcel.writeString(shares)
        parcel.writeParcelable(video, flags)
        parcel.writeString(feature_id)
        parcel.writeString(reportKey)
        parcel.writeParcelable(user, flags)
        parcel.writeParcelable(product, flags)
        parcel.writeParcelable(reviewing, flags)
        parcel.writeTypedList(tags)
        parcel.writeTypedList(labels)
        parcel.writeTypedList(longVideo)
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR, so Java sees a static CREATOR field, which is how Android
     * finds the factory for this Parcelable.
     */
    companion object CREATOR : Parcelable.Creator<VideoTopic> {
        override fun createFromParcel(parcel: Parcel): VideoTopic {
            return VideoTopic(parcel)
        }

        override fun newArray(size: Int): Array<VideoTopic?> {
            return arrayOfNulls(size)
        }
    }

}
