/*
 * Holds two app-wide LiveData channels, one for a (uid, status) pair and one for a VoteResponse.
 * Observers get them read-only and posters go through the two setters.
 */
package com.dratetia.libraries.clcommunity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dratetia.libraries.clcommunity.model.forum.VoteResponse

object CommunityEvents {

    private val uidEvents = MutableLiveData<Pair<String, Int>>()
    private val modelEvents = MutableLiveData<VoteResponse>()

    fun getUidEvents(): LiveData<Pair<String, Int>> {
        return uidEvents
    }

    fun getModelEvents(): LiveData<VoteResponse> {
        return modelEvents
    }

    fun postUid(uid: String, status: Int) {
        // Setting value must happen on the main thread, and observers see only the latest value.
        uidEvents.value = uid to status
    }

    fun postModel(model: VoteResponse) {
        modelEvents.value = model
    }
}
