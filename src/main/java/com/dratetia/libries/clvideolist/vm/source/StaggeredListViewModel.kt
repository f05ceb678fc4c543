/*
 * Drives a paged video list for one feature. load, next and refresh each set a trigger LiveData,
 * whose switchMap calls VideoRepository.loadFeatureVideoPage with the current pos cursor, and map
 * turns the PageVideo Resource into a Resource of VideoTopic list. Both pipelines share the
 * mutable pos, isPerson and info: each successful page stores its pos for the following call,
 * while load and refresh clear it. Nothing is fetched unless result or refresh has an active
 * observer.
 */
package com.dratetia.libries.clvideolist.vm.source

import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.dratetia.libries.clvideolist.helper.LoadState
import com.dratetia.libries.clvideolist.helper.Resource
import com.dratetia.libries.clvideolist.model.FeatureInfo
import com.dratetia.libries.clvideolist.model.PageVideo
import com.dratetia.libries.clvideolist.model.VideoTopic

@Keep
class StaggeredListViewModel(feature_id: String, from: String?) : ViewModel() {
    /**
     * Set directly by both mappings whenever a successful page carries info.
     */
    private val _info = MediatorLiveData<FeatureInfo>()
    val info: LiveData<FeatureInfo>
        get() = _info
    private val source = VideoRepository()

    private val dataTrigger = MutableLiveData<Pair<String?, String?>>()
    /**
     * Cursor returned by the last successful page of either pipeline, null right after load or
     * refresh.
     */
    var pos: String? = null
    private var isPerson = false

    private val refreshTrigger = MutableLiveData<Pair<String?, String?>>()

    /**
     * Uses a null from for every request.
     */
    constructor(feature_id: String) : this(feature_id, null)

    fun load(type: String?, from: String?, isPerson: Boolean = false) {
        this.isPerson = isPerson
        pos = null
        dataTrigger.value = Pair(type, from)
    }

    fun next(isPerson: Boolean = false) {
        this.isPerson = isPerson
        // Re-emitting the same pair makes switchMap fetch again with the saved pos, so load must
        // have set a pair first.
        dataTrigger.value = dataTrigger.value
    }

    val result: LiveData<Resource<List<VideoTopic>>> =
        Transformations.map(Transformations.switchMap<Pair<String?, String?>, Resource<PageVideo>>(dataTrigger) {
            source
                .loadFeatureVideoPage(pos, feature_id, from, it.first, it.second, isPerson)
        }) {
            val data = if (it.state == LoadState.SUCCESS) {
                // Saved before the list is built, so the next call to next continues after this
                // page.
                pos = it.data?.pos
                it?.data?.info?.also {
                _info.value = it
            }
                Resource.success(it.data?.data?.let {
                    if (it.isNotEmpty()) {
                        it.forEach {
                            it.feature_id = feature_id
                            // True unless is_not_show_user is exactly "1", and true when no info
                            // has arrived, because info is updated just above before items are
                            // marked.
                            it.show_user = _info.value?.is_not_show_user != "1"
                        }
                    }
                    it
                })
            } else if (it.state == LoadState.LOADING) {
                Resource.loading()
            } else {
                // Any state other than SUCCESS or LOADING becomes a failure carrying the
                // repository's message.
                Resource.failed(it.message)
            }
            data
        }

    /**
     * Resets the same pos that result uses, so a later next continues from the refreshed page.
     */
    fun refresh(type: String?, from: String?, isPerson: Boolean = false) {
        pos = null
        this.isPerson = isPerson
        refreshTrigger.value = Pair(type, from)
    }

    /**
     * A separate trigger keeps refresh emissions off result's observers, though both pipelines
     * update the same pos and info.
     */
    val refresh: LiveData<Resource<List<VideoTopic>>> =
        Transformations.map(Transformations.switchMap<Pair<String?, String?>, Resource<PageVideo>>(refreshTrigger) {
            source
                .loadFeatureVideoPage(pos, feature_id, from, it.first, it.second, isPerson)
        }) {
            if (it.state == LoadState.SUCCESS) {
                pos = it.data?.pos
                it?.data?.info?.also {
                    _info.value = it
                }
                Resource.success(it.data?.data?.let {
                    if (it.isNotEmpty()) {
                        it.forEach {
                            it.feature_id = feature_id
                            it.show_user = _info.value?.is_not_show_user != "1"
                        }
                    }
                    it
                })
            } else if (it.state == LoadState.LOADING) {
                Resource.loading()
            } else {
                Resource.failed(it.message)
            }
        }

}
