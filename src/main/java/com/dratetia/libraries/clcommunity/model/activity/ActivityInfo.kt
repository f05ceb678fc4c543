/*
 * Holds an activity's details, filled either by Gson from JSON or by Android's Parcel mechanism.
 * writeToParcel writes a subset of fields in a fixed order, and the protected constructor reads
 * them back in that same order. award_url, forum_name, awardList, is_share, switch and user are
 * not written to the parcel. A copy rebuilt from a parcel therefore has those fields at their
 * defaults.
 */
package com.dratetia.libraries.clcommunity.model.activity

import android.os.Parcel
import android.os.Parcelable
import com.dratetia.libraries.clcommunity.model.UserInfo
import com.dratetia.libraries.clcommunity.model.chelunhui.TagWrapper
import com.dratetia.libraries.clcommunity.model.forum.TopicUser
import com.dratetia.support.clchelunhelper.model.forum.ImageModel
import com.google.gson.annotations.SerializedName

class ActivityInfo() : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or reordering a field in
     * one place needs the same change in the other, or later values are read from the wrong slots.
     */
    protected constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        title = parcel.readString()
        tid = parcel.readString()
        content = parcel.readString()
        link = parcel.readString()
        pic = parcel.readString()
        fid = parcel.readString()
        feature_id = parcel.readString()
        status = parcel.readInt()
        // tags and img_list get fresh lists before readList fills them, so both are non-null after
        // unparceling.
        tags = ArrayList()
        parcel.readList(tags, TagWrapper::class.java.classLoader)
        img_list = ArrayList<ImageModel>().also { parcel.readList(it, ImageModel::class.java.classLoader) }
    }

    /**
     * 奖品页面
     */
    val award_url: String? = null
    var forum_name: String? = null

    //获得奖励的用户
    @SerializedName("award_list")
    val awardList: List<UserInfo>? = null

    /**
     * With a private setter, only this class and reflective deserializers such as Gson can assign
     * img_list.
     */
    var img_list: List<ImageModel>? = null
        private set
    var is_share = 0
    var switch = 0
    var id: String? = null
    var title: String? = null
    var tid: String? = null
    var content: String? = null
    var link: String? = null
    var pic: String? = null
    var fid: String? = null
    var feature_id: String? = null
    var status = 0
    var tags: List<TagWrapper>? = null
    val user: TopicUser? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeString(tid)
        dest.writeString(content)
        dest.writeString(link)
        dest.writeString(pic)
        dest.writeString(fid)
        dest.writeString(feature_id)
        dest.writeInt(status)
        dest.writeList(tags)
        dest.writeList(img_list)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActivityInfo> = object : Parcelable.Creator<ActivityInfo> {
            override fun createFromParcel(source: Parcel): ActivityInfo {
                return ActivityInfo(source)
            }

            override fun newArray(size: Int): Array<ActivityInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

}
