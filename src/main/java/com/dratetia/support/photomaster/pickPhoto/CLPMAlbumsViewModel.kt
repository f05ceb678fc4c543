package com.dratetia.support.photomaster.pickPhoto

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations

import com.dratetia.support.photomaster.pickPhoto.model.Album

class CLPMAlbumsViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = AlbumRepository()

    private val reloadTrigger = MutableLiveData<Unit>()
    private val albumIdTrigger = MutableLiveData<String>()
    private val allPhotoTrigger = MutableLiveData<Unit>()

    /**
     * The album list is only loaded after reloadAlbums is first called. Each later call queries
     * the repository again.
     */
    val albums: LiveData<List<Album>> = Transformations.switchMap(reloadTrigger, {
        repository.loadAlbums(application)
    })

    /**
     * Both sources feed one mediator, so selectedAlbum holds whichever load emitted last. The
     * sources are only observed while selectedAlbum has an active observer.
     */
    private val mediator = MediatorLiveData<Album>().apply {
        addSource(Transformations.switchMap(albumIdTrigger, { value -> repository.loadAlbum(application, value) })) { this.b(it) }
        addSource(Transformations.switchMap(allPhotoTrigger, { repository.loadAllPhotoAlbum(application) })) { this.b(it) }
    }
    val selectedAlbum: LiveData<Album>
        get() = mediator

    fun reloadAlbums() {
        reloadTrigger.b(Unit)
    }

    // The "all photos" album is loaded through its own source
    fun selectAlbum(albumId: String) {
        if (albumId == "CLPMAllPhoto") {
            allPhotoTrigger.b(Unit)
        } else {
            albumIdTrigger.b(albumId)
        }
    }
}
