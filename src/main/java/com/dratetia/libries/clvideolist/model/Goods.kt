/*
 * Parcelable holder for a product's picture, link and title, so instances can travel in Android
 * bundles and intents.
 */
package com.dratetia.libries.clvideolist.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 商品
 */
class Goods() : Parcelable {

    var pic: String? = ""
    var link: String? = ""
    var title: String? = ""

    /**
     * Reads the three strings in exactly the order writeToParcel writes them; changing one order
     * without the other swaps fields.
     */
    constructor(parcel: Parcel) : this() {
        pic = parcel.readString()
        link = parcel.readString()
        title = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pic)
        parcel.writeString(link)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to rebuild Goods from a parcel and to size typed arrays.
     */
    companion object CREATOR : Parcelable.Creator<Goods> {
        override fun createFromParcel(parcel: Parcel): Goods {
            return Goods(parcel)
        }

        override fun newArray(size: Int): Array<Goods?> {
            return arrayOfNulls(size)
        }
    }


}
