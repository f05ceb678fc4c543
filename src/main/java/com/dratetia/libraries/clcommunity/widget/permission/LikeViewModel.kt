/*
 * Runs like requests: each AddAdmireModel given to requestLike drives a repository call through
 * switchMap, and every ListResult is split into a response LiveData and an action-state LiveData.
 */
package com.dratetia.libraries.clcommunity.widget.permission

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.dratetia.libraries.clcommunity.extra.ListState
import com.dratetia.libraries.clcommunity.extra.result.ChangeObserver
import com.dratetia.libraries.clcommunity.model.forum.AddAdmireModel
import com.dratetia.libraries.clcommunity.model.response.BaseResponse

class LikeViewModel : ViewModel() {

    private val forumRepository = ForumRepository()
    private val likeResult = MediatorLiveData<BaseResponse>()
    private val actionState = MediatorLiveData<ListState>()
    private val forumRequest = MediatorLiveData<AddAdmireModel>()

    init {
        // switchMap drops an earlier request's LiveData when a new model arrives, and no call is
        // made until likeResult has an active observer.
        likeResult.addSource(Transformations.switchMap(forumRequest) {
            return@switchMap forumRepository.fetchForumData(it.tid, it.pid, it.startAt, it.endAt, it.num)
        }) {
            // A null part leaves that output's last value unchanged.
            val ld = it?.data
            if (ld != null) {
                likeResult.value = ld
            }
            val state = it?.state
            if (state != null) {
                actionState.value = state
            }
        }
    }

    fun getLikeLiveData(): LiveData<BaseResponse> = likeResult

    fun getActionLiveData(): LiveData<ListState> = actionState

    fun requestLike(model: AddAdmireModel) {
        forumRequest.value = model
    }

    /**
     * actionState has no sources of its own, so these actions arrive only while likeResult is also
     * observed.
     */
    fun observeActions(fragment: Fragment, result: (code: Int, message: String) -> Unit) {
        getActionLiveData().observe(fragment, ChangeObserver(LikeStateObserver(result)))
    }
}
