/*
 * Exposes the album list and a selected album as LiveData driven by trigger LiveData. Setting a
 * trigger makes switchMap call AlbumRepository and follow the LiveData it returns. Nothing loads
 * until reloadAlbums or selectAlbum is called while an observer is active.
 */
package com.dratetia.support.photomaster.pickPhoto

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.dratetia.support.photomaster.pickPhoto.model.AlbumModel

class CLPMAlbumsViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = AlbumRepository()

    private val reloadTrigger = MutableLiveData<Unit>()
    private val albumIdTrigger = MutableLiveData<String>()
    private val allPhotoTrigger = MutableLiveData<Unit>()

    /**
     * Each new reloadTrigger value drops the previous load's LiveData, so only the latest load
     * emits.
     */
    val albums: LiveData<List<AlbumModel>> = Transformations.switchMap(reloadTrigger, {
        repository.loadAlbums(application)
    })

    private val mediator = MediatorLiveData<AlbumModel>().apply {
        // Both sources write into the same mediator value, so whichever source emitted last
        // decides selectedAlbum.
        addSource(Transformations.switchMap(albumIdTrigger, { value -> repository.loadAlbum(application, value) })) { this.value = it }
        addSource(Transformations.switchMap(allPhotoTrigger, { repository.loadAllPhotoAlbum(application) })) { this.value = it }
    }
    val selectedAlbum: LiveData<AlbumModel>
        get() = mediator

    fun reloadAlbums() {
        reloadTrigger.value = Unit
    }

    // The "all photos" album is loaded through its own source
    fun selectAlbum(albumId: String) {
        // Only this exact id routes to the all-photos loader; any other id, including an empty
        // one, goes to loadAlbum.
        if (albumId == "CLPMAllPhoto") {
            allPhotoTrigger.value = Unit
        } else {
            albumIdTrigger.value = albumId
        }
    }
}
