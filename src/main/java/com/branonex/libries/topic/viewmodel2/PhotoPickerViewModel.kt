/*
 * Scans device images through MediaStore on a background thread. Each image is grouped into an
 * album by its bucket name, and every kept image is also collected into a leading all-photos
 * album. loadPhotos sets LOADING synchronously on the calling thread. The worker then posts the
 * albums before SUCCESS, or posts FAILED when the query returns no cursor.
 */
package com.branonex.libries.topic.viewmodel2

import android.content.Context
import android.provider.MediaStore
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.branonex.libries.topic.api.LoadState
import com.branonex.libries.topic.model.PhotoAlbum
import com.branonex.libries.topic.model.PhotoModel

internal class PhotoPickerViewModel : BaseViewModel() {

    val albums = MutableLiveData<MutableList<PhotoAlbum>>()
    val state = MutableLiveData<LoadState>()

    fun loadPhotos(context: Context) {
        state.value = LoadState.Companion.loading()
        Thread {
            val projection = arrayOf(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE)
            // Sorting newest first keeps each album, and the combined list, in descending add
            // date.
            context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "${MediaStore.Images.Media.DATE_ADDED} DESC")
                ?.let { cursor ->
                    val nameIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
                    val dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                    val mimeTypeIndex = cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)
                    val albums = mutableListOf<PhotoAlbum>()
                    val allPhotos = mutableListOf<PhotoModel>()
                    // Every row goes through addPhotoToAlbum, which drops rows that lack a bucket
                    // name or a path.
                    while (cursor.moveToNext()) {
                        val bucketName = cursor.getString(nameIndex)
                        val data = cursor.getString(dataIndex)
                        val mimeType = cursor.getString(mimeTypeIndex)
                        addPhotoToAlbum(bucketName, data, mimeType, albums, allPhotos)
                    }
                    cursor.close()
                    // The combined album is inserted at index 0 after the loop, so it comes first
                    // and holds every kept image. Example: rows in buckets A, B, A give [all(3),
                    // A(2), B(1)].
                    albums.add(0, PhotoAlbum("所有照片", allPhotos))
                    // postValue is used rather than value because this runs on the worker thread.
                    this.albums.postValue(albums)
                    state.postValue(LoadState.Companion.success())
                } ?: state.postValue(LoadState.Companion.failed("没有图片", null))
        }.start()
    }

    private fun addPhotoToAlbum(albumName: String?, path: String?, mimeType: String?, albums: MutableList<PhotoAlbum>, allPhotos: MutableList<PhotoModel>) {
        if (albumName == null || path == null) {
            return
        }
        // The first album with an equal name takes the photo, which is also added to the combined
        // list, and the method returns early; otherwise a new album is appended below.
        albums.forEach {
            if (TextUtils.equals(it.name, albumName)) {
                // The fourth argument is true when the MIME type contains gif, and false when the
                // type is null.
                val photo = PhotoModel(path, false, albumName, mimeType?.contains("gif") ?: false)
                allPhotos.add(photo)
                it.photos.add(photo)
                return
            }
        }
        val albumPhotos = mutableListOf<PhotoModel>()
        val photo = PhotoModel(path, false, albumName, mimeType?.contains("gif") ?: false)
        allPhotos.add(photo)
        albumPhotos.add(photo)
        albums.add(PhotoAlbum(albumName, albumPhotos))
    }
}
