package com.dratetia.support.photomaster.pickPhoto

import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dratetia.support.photomaster.pickPhoto.model.AlbumModel
import com.dratetia.support.photomaster.pickPhoto.model.CLPMAlbumPhotoModel
import com.dratetia.support.photomaster.util.LogUtils
import java.io.File
import java.util.concurrent.Executors

/**
 * Reads the device's photos from MediaStore, newest first, off the main thread. An album is the
 * folder its photos lie in: its id is the folder's path, its cover path the newest photo's path.
 * The "all photos" album ([ALL_PHOTO_ALBUM_ID]) holds every photo.
 */
class AlbumRepository {

    fun loadAlbums(context: Context): LiveData<List<AlbumModel>> {
        val result = MutableLiveData<List<AlbumModel>>()
        val app = context.applicationContext
        executor.execute {
            val byFolder = LinkedHashMap<String, MutableList<CLPMAlbumPhotoModel>>()
            for (photo in queryPhotos(app)) {
                byFolder.getOrPut(File(photo.path).parent ?: "") { ArrayList() }.add(photo)
            }
            result.postValue(byFolder.values.map { album(it.first().let { p -> File(p.path).parentFile?.name ?: "" }, it) })
        }
        return result
    }

    fun loadAlbum(context: Context, albumId: String): LiveData<AlbumModel> {
        val result = MutableLiveData<AlbumModel>()
        val app = context.applicationContext
        executor.execute {
            val photos = queryPhotos(app).filter { File(it.path).parent == albumId }
            result.postValue(album(File(albumId).name, photos))
        }
        return result
    }

    fun loadAllPhotoAlbum(context: Context): LiveData<AlbumModel> {
        val result = MutableLiveData<AlbumModel>()
        val app = context.applicationContext
        executor.execute {
            result.postValue(album("所有照片", queryPhotos(app)))
        }
        return result
    }

    private fun album(name: String, photos: List<CLPMAlbumPhotoModel>): AlbumModel {
        val album = AlbumModel()
        album.albumName = name
        album.coverPath = photos.firstOrNull()?.path
        album.photos = photos
        return album
    }

    private fun queryPhotos(context: Context): List<CLPMAlbumPhotoModel> {
        val photos = ArrayList<CLPMAlbumPhotoModel>()
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        @Suppress("DEPRECATION")
        val projection = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA)
        try {
            context.contentResolver.query(uri, projection, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC")?.use { cursor ->
                val idCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                @Suppress("DEPRECATION")
                val dataCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                while (cursor.moveToNext()) {
                    val path = cursor.getString(dataCol) ?: continue
                    val folder = File(path).parentFile ?: continue
                    photos.add(CLPMAlbumPhotoModel(path, ContentUris.withAppendedId(uri, cursor.getLong(idCol)),
                            folder.name, folder.path))
                }
            }
        } catch (e: Exception) {
            // no permission to read the photos, or no media store
            LogUtils.logError("photos not readable: $e")
        }
        return photos
    }

    companion object {
        const val ALL_PHOTO_ALBUM_ID = "CLPMAllPhoto"
        private val executor = Executors.newSingleThreadExecutor()
    }
}
