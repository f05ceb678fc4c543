/*
 * Parcelable photo entry (path, Uri, album name and album id), so it can travel in Intents or
 * Bundles. The Parcel constructor reads fields in exactly the order writeToParcel writes them.
 */
package com.dratetia.support.photomaster.pickPhoto.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class CLPMAlbumPhotoModel(
    val path: String,
    val uri: Uri,
    private val albumName: String,
    private val albumId: String
) : Parcelable {

    /**
     * Reads path, uri, albumName, albumId in write order. A null string or a missing Uri falls
     * back to an empty value, which keeps the non-null properties valid.
     */
    constructor(source: Parcel) : this(
        source.readString() ?: "",
        source.readParcelable(Uri::class.java.classLoader) ?: Uri.EMPTY,
        source.readString() ?: "",
        source.readString() ?: ""
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(path)
        // Any change to this field order must be made in the Parcel constructor as well.
        writeParcelable(uri, 0)
        writeString(albumName)
        writeString(albumId)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CLPMAlbumPhotoModel> = object : Parcelable.Creator<CLPMAlbumPhotoModel> {
            override fun createFromParcel(source: Parcel): CLPMAlbumPhotoModel = CLPMAlbumPhotoModel(source)
            override fun newArray(size: Int): Array<CLPMAlbumPhotoModel?> = arrayOfNulls(size)
        }
    }
}
