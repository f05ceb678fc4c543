/*
 * Tracks which photos the user has picked across albums loaded by a repository. Changes enter
 * through dispatchPhotoChange, removeSelectedAt or addPhoto as select or deselect events. Two
 * mediators react to each event: one keeps selectedPhotos and publishes its size, and the other
 * adjusts per-album counters and publishes the index of each album it changed. The album list is
 * cached only while albumData is observed, and loadAlbums starts the load.
 */
package com.branonex.libries.topic.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.branonex.libries.topic.api.LoadState
import com.branonex.libries.topic.repository.PhotoPickerRepository
import com.branonex.libries.topic.model.PhotoAlbum
import com.branonex.libries.topic.model.PhotoModel

class PhotoPickViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = PhotoPickerRepository()
    private val photoSelectEvents = MutableLiveData<PhotoModel>()
    private val photoDeselectEvents = MutableLiveData<PhotoModel>()
    private val albumSelectEvents = MutableLiveData<PhotoAlbum>()
    private val albumData: LiveData<List<PhotoAlbum>>
    /**
     * Like any MediatorLiveData, it listens to its sources only while it has an active observer,
     * so selectedPhotos changes from events only in that state.
     */
    private val selectedCount = MediatorLiveData<Int>()
    /**
     * Publishes an album index, not a count; the value is set once for every album whose counter
     * changed.
     */
    private val albumSelectionCounts = MediatorLiveData<Int>()
    /**
     * Stays null until albumData emits; while it is null, the album-count sources and addPhoto
     * leave every album untouched.
     */
    private var albums: List<PhotoAlbum>? = null

    private val selectedPhotos: ArrayList<PhotoModel> = ArrayList()
    fun getSelectedPhotos(): ArrayList<PhotoModel> {
        return selectedPhotos
    }

    fun loadAlbums() {
        repository.loadPhotos(getApplication())
    }

    fun getData(): LiveData<List<PhotoAlbum>> {
        return albumData
    }

    fun getSelectedCountData(): LiveData<Int> {
        return selectedCount
    }

    fun getLoadState(): LiveData<LoadState> {
        return repository.getState()
    }

    fun getAlbumCountData(): LiveData<Int> {
        return albumSelectionCounts
    }

    fun getDeselectData(): LiveData<PhotoModel> {
        return photoDeselectEvents
    }

    init {
        // Both sources republish the full list size, so the count matches selectedPhotos after
        // every event, including a null one.
        selectedCount.addSource(photoDeselectEvents) {
            if (it != null) {
                selectedPhotos.remove(it)
            }
            selectedCount.value = selectedPhotos.size
        }
        selectedCount.addSource(photoSelectEvents) {
            if (it != null) {
                selectedPhotos.add(it)
            }
            selectedCount.value = selectedPhotos.size
        }

        albumSelectionCounts.addSource(photoSelectEvents) {
            val list = albums
            // An album matches if it holds the photo or its name equals the photo's source; an
            // album with no photos never matches, even by name.
            if (it != null && list != null) {
                list.forEachIndexed { index, photoAlbum ->
                    if (!photoAlbum.photos.isNullOrEmpty() && (photoAlbum.photos.contains(it) || photoAlbum.name == it.source)) {
                        photoAlbum.count++
                        albumSelectionCounts.value = index
                    }
                }
            }
        }

        albumSelectionCounts.addSource(photoDeselectEvents) {
            val list = albums
            if (it != null && list != null) {
                list.forEachIndexed { index, photoAlbum ->
                    if (!photoAlbum.photos.isNullOrEmpty() && (photoAlbum.photos.contains(it) || photoAlbum.name == it.source)) {
                        photoAlbum.count--
                        albumSelectionCounts.value = index
                    }
                }
            }
        }

        // map runs only while albumData is observed; it caches the latest list in albums and
        // passes it on unchanged.
        albumData = Transformations.map(repository.getAlbums()) {
            albums = it
            it
        }

    }

    /**
     * The event is chosen from the model's select flag as it stands, so the caller sets that flag
     * before calling.
     */
    fun dispatchPhotoChange(model: PhotoModel) {
        if (model.select) {
            photoSelectEvents.value = model
        } else {
            photoDeselectEvents.value = model
        }
    }

    fun selectAlbum(album: PhotoAlbum) {
        albumSelectEvents.value = album
    }

    /**
     * The entry is removed here before the deselect event fires, so the mediator's own remove
     * finds nothing and only republishes the size. An out-of-range index throws.
     */
    fun removeSelectedAt(index: Int) {
        val photoModel = selectedPhotos[index]
        selectedPhotos.removeAt(index)
        photoModel.select = false
        photoDeselectEvents.value = photoModel
    }

    fun getAlbumSelectData(): LiveData<PhotoAlbum> {
        return albumSelectEvents
    }

    fun addPhoto(model: PhotoModel) {
        // The first album takes every new photo, the others only photos from their own source
        albums?.forEachIndexed { index, photoAlbum ->
            if (photoAlbum.photos.isNullOrEmpty()) {
                return@forEachIndexed
            }
            if (index == 0) {
                if (!photoAlbum.photos.contains(model)) {
                    photoAlbum.photos.add(0, model)
                }
            } else {
                if (photoAlbum.name == model.source) {
                    if (!photoAlbum.photos.contains(model)) {
                        photoAlbum.photos.add(0, model)
                    }
                }
            }
        }
        // Fires a select event whether or not any album took the photo, so it also joins
        // selectedPhotos and raises the album counts.
        photoSelectEvents.value = model
    }
}
