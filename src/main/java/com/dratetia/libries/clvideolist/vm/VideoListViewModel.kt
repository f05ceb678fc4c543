/*
 * Backs a video list screen. Each public action stores a value in a trigger LiveData; a switchMap
 * turns it into a repository call, and a map or mediator converts the returned Resource. The `pos`
 * field is shared paging state: every successful page overwrites it, and the next request sends it
 * back to the repository. Page loads can also update the feature info. Follow and unfollow results
 * reach observers through one mediator. Per LiveData rules, the calls run only while someone
 * observes the exposed result, and trigger setters must run on the main thread.
 */
package com.dratetia.libries.clvideolist.vm

import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.dratetia.libries.clvideolist.helper.LoadState
import com.dratetia.libries.clvideolist.helper.Resource
import com.dratetia.libries.clvideolist.model.DeleteVideoResult
import com.dratetia.libries.clvideolist.model.FeatureInfo
import com.dratetia.libries.clvideolist.model.FollowUserResult
import com.dratetia.libries.clvideolist.model.VideoShareModel
import com.dratetia.libries.clvideolist.model.VideoTopic
import com.dratetia.libries.clvideolist.vm.source.VideoRepository

@Keep
class VideoListViewModel(featureId: String?, fromPage: String?) : ViewModel() {
    /**
     * Paging cursor: null before the first load, then replaced by the pos of each successful page
     * and sent with the next request.
     */
    var pos: String? = null
    private val source = VideoRepository()

    // paging
    private val dataTrigger = MutableLiveData<Pair<String?, String?>>()
    /**
     * Page results with featureId stamped on each topic. The source is rebuilt whenever
     * dataTrigger changes.
     */
    val result: LiveData<Resource<List<VideoTopic>?>>
    private val refreshTrigger = MutableLiveData<Pair<String?, String?>>()
    val refresh: LiveData<Resource<List<VideoTopic>?>>

    // info
    private val _info = MediatorLiveData<FeatureInfo>()

    // follow or unfollow
    private val followUserTrigger = MutableLiveData<String>()
    private val unfollowUserTrigger = MutableLiveData<String>()
    private val _followUserResult = MediatorLiveData<FollowUserResult>()

    // delete video
    private val deleteVideoTrigger = MutableLiveData<String>()
    val deleteVideoResult: LiveData<DeleteVideoResult?>

    private val _doShare = MutableLiveData<VideoShareModel?>()

    val info: LiveData<FeatureInfo>
        get() = _info
    val followUserResult: LiveData<FollowUserResult?>
        get() = _followUserResult

    val doShare: LiveData<VideoShareModel?>
        get() = _doShare

    init {
        // switchMap stops listening to the previous page request when a new trigger arrives, so
        // only the latest request's states reach the map.
        result = Transformations.map(Transformations.switchMap(dataTrigger) { input ->
            source.loadVideoPage(pos, featureId, fromPage, input.first, input.second)
        }) { c ->
            when (c.state) {
                LoadState.SUCCESS -> {
                    // Overwritten even when the response has no pos, in which case the cursor goes
                    // back to null.
                    pos =  c?.data?.pos
                    // Feature info changes only when the response carries it, so a page without
                    // info keeps the earlier value.
                    c?.data?.info?.let { _info.value = it }
                    // Each topic gets this screen's featureId. An empty list passes through
                    // unchanged, and null data gives success(null).
                    Resource.success(c?.data?.data?.also { data ->
                        if (data.isNotEmpty()) {
                            data.forEach { vt ->
                                vt.feature_id = featureId
                            }
                        }
                    })

                }
                LoadState.LOADING -> Resource.loading()
                else -> Resource.failed(c.message)
            }
        }
        refresh = Transformations.map(Transformations.switchMap(refreshTrigger) { input ->
            source.loadVideoPage(pos, featureId, fromPage, input.first, input.second)
        }) { c ->
            when (c.state) {
                LoadState.SUCCESS -> {
                    pos =  c?.data?.pos
                    c?.data?.info?.let {
                        _info.value = it
                    }
                    Resource.success(c?.data?.data?.also { data ->
                        if (data.isNotEmpty()) {
                            data.forEach { vt ->
                                vt.feature_id = featureId
                            }
                        }
                    })
                }
                LoadState.LOADING -> Resource.loading()
                else -> Resource.failed(c.message)
            }
        }
        // Follow and unfollow both feed this one mediator, so observers see whichever response
        // arrived last. Emissions without data, such as loading or failure, are dropped.
        _followUserResult.addSource(
                Transformations.switchMap(followUserTrigger) { uid ->
                    source.followUser(uid)
                }
        ) { c ->
            c.data?.let {
                _followUserResult.value = it
            }
        }
        _followUserResult.addSource(
                Transformations.switchMap(unfollowUserTrigger) { uid ->
                    source.unfollowUser(uid)
                }

        ) { c ->
            c.data?.let {
                _followUserResult.value = it
            }
        }

        // Each new tid starts a fresh delete request. Every emission, loading included, passes
        // through DeleteResultMapper.
        deleteVideoResult = Transformations.map(Transformations.switchMap(deleteVideoTrigger) { tid ->
            source.deleteVideo(tid)
        }, DeleteResultMapper)
    }

    /**
     * next and load both write to dataTrigger, so they start the same request; the difference
     * comes only from the current pos.
     */
    fun next(fromPage: String?, detailFrom: String?) {
        dataTrigger.value = Pair(fromPage, detailFrom)
    }

    fun load(fromPage: String?, detailFrom: String?) {
        dataTrigger.value = Pair(fromPage, detailFrom)
    }

    fun followUser(uid: String) {
        followUserTrigger.value = uid
    }

    fun unfollowUser(uid: String) {
        unfollowUserTrigger.value = uid
    }

    /**
     * An admire value of 1 calls the inverse status query, and any other value calls the plain
     * one. Nothing from either call is exposed here.
     */
    fun admireAction(tid: String, admire: Int) {
        if (admire == 1) {
            source.queryVideoStatusInverse(tid)
        } else {
            source.queryVideoStatus(tid)
        }
    }

    fun deleteVideo(tid: String) {
        deleteVideoTrigger.value = tid
    }

    /**
     * Posts a new model only when the topic or the onlyShare flag differs. A repeat with the same
     * topic and flag assigns the same value again so observers are notified again; for example,
     * tapping share twice on one topic fires twice. A change only in pos or from keeps the old
     * model.
     */
    fun doShare(videoTopic: VideoTopic, pos: String?, from: String?, onlyShare: Boolean?) {
        if (_doShare.value?.videoTopic != videoTopic || _doShare.value?.onlyShare != onlyShare) {
            _doShare.value = VideoShareModel(videoTopic, pos, from, onlyShare)

        } else {
            _doShare.value = _doShare.value
        }
    }
}
