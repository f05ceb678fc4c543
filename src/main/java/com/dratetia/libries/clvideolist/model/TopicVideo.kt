/*
 * Describes one video attached to a post or reply, with its links, ids, post time, like count,
 * size and duration, and carries it between Android components as a Parcelable. writeToParcel puts
 * the twelve nullable strings first and then width, height and duration as ints. The Parcel
 * constructor reads them back in that same order, and CREATOR is what the platform calls to
 * rebuild instances and arrays.
 */
package com.dratetia.libries.clvideolist.model

import android.os.Parcel
import android.os.Parcelable

class TopicVideo : Parcelable {
    //图片
    var imgid: String? = null

    //视频链接
    var url: String? = null

    //视频封面链接
    var cover: String? = null

    //发帖人uid
    var uid: String? = null

    //板块id
    var fid: String? = null

    //帖子id
    var tid: String? = null

    //回复id
    var pid: String? = null

    //回复类型
    var type: String? = null

    //发帖时间
    var ctime: String? = null

    //点赞数量
    var admires: String? = null

    /**
     * 原数据类型
     * */
    var source_type: String? = null

    /**
     * 原数据id
     * */
    var object_id: String? = null

    /**
     * Stays 0 unless set, as do height and duration.
     */
    var width: Int = 0

    var height: Int = 0
    /**
     * 播放时长
     * */
    var duration: Int = 0

    /**
     * Leaves every string null and every int 0 for callers to fill in one by one.
     */
    constructor()

    /**
     * Protected, so outside code rebuilds instances through CREATOR. Each read must match the
     * position of its write in writeToParcel.
     */
    protected constructor(`in`: Parcel) {
        this.imgid = `in`.readString()
        this.url = `in`.readString()
        this.cover = `in`.readString()
        this.uid = `in`.readString()
        this.fid = `in`.readString()
        this.tid = `in`.readString()
        this.pid = `in`.readString()
        this.type = `in`.readString()
        this.ctime = `in`.readString()
        this.admires = `in`.readString()
        this.source_type = `in`.readString()
        this.object_id = `in`.readString()
        // The ints come only after all twelve strings, which mirrors the write order.
        this.width = `in`.readInt()
        this.height = `in`.readInt()
        this.duration = `in`.readInt()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.imgid)
        dest.writeString(this.url)
        dest.writeString(this.cover)
        dest.writeString(this.uid)
        dest.writeString(this.fid)
        dest.writeString(this.tid)
        dest.writeString(this.pid)
        dest.writeString(this.type)
        dest.writeString(this.ctime)
        dest.writeString(this.admires)
        dest.writeString(this.source_type)
        dest.writeString(this.object_id)
        dest.writeInt(this.width)
        dest.writeInt(this.height)
        dest.writeInt(this.duration)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TopicVideo> {
        override fun createFromParcel(parcel: Parcel): TopicVideo {
            return TopicVideo(parcel)
        }

        override fun newArray(size: Int): Array<TopicVideo?> {
            return arrayOfNulls(size)
        }
    }

}
