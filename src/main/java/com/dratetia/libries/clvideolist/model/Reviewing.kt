/*
 * Video review status for the detail page, mapped from JSON by the serialized names and
 * hand-written as a Parcelable of three nullable strings.
 */
package com.dratetia.libries.clvideolist.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * <p>
 * 描述：视频详情页_视频审核状态
 */

data class Reviewing(
    @SerializedName("is_reviewing") val isReviewing: String? = null,
    @SerializedName("reviewing_tips") val reviewingTips: String? = null,
    @SerializedName("reviewing_share_tips") val reviewingShareTips: String? = null
) : Parcelable {
    /**
     * Reads the three strings in writeToParcel's order, so reordering either side silently swaps
     * values.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(isReviewing)
        dest.writeString(reviewingTips)
        dest.writeString(reviewingShareTips)
    }

    /**
     * Returns 0 since no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Reviewing> = object : Parcelable.Creator<Reviewing> {
            override fun createFromParcel(source: Parcel): Reviewing {
                return Reviewing(source)
            }

            override fun newArray(size: Int): Array<Reviewing?> {
                return arrayOfNulls(size)
            }
        }
    }
}
