/*
 * Starts one vestAdmire network call per request and returns a LiveData that ForumResponseCallback
 * fills with the response body, an error state or a finished state once the call completes.
 */
package com.dratetia.libraries.clcommunity.widget.permission

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dratetia.libraries.clcommunity.api.CommunityApi
import com.dratetia.libraries.clcommunity.extra.ListResult
import com.dratetia.libraries.clcommunity.extra.result.BaseRepository
import com.dratetia.libraries.clcommunity.model.response.BaseResponse
import com.dratetia.libraries.clcommunity.util.getService

class ForumRepository : BaseRepository() {

    fun fetchForumData(tid: String?, pid: String?, startAt: String?, endAt: String?, num: Int?): LiveData<ListResult<BaseResponse>> {
        // A new LiveData is made for each call, so observers of this one see only this request's
        // result.
        val likeResult = MutableLiveData<ListResult<BaseResponse>>()
        // a response code of 1 means the request succeeded
        val callback = ForumResponseCallback(1, errorData = likeResult, successData = likeResult)
        getService(CommunityApi::class.java).vestAdmire(tid, pid, num, startAt, endAt).enqueue(callback)
        return likeResult
    }
}
