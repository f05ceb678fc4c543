/*
 * Turns each nick passed to submitNick into a NickRepository.updateNick call and exposes that
 * call's ActivityLoadState as nickResult.
 */
package com.dratetia.libraries.clcommunity.ui.send.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.dratetia.libraries.clcommunity.extra.state.ActivityLoadState
import com.dratetia.libraries.clcommunity.ui.send.repository.NickRepository

class NickViewModel : ViewModel() {
    private val nickRepository = NickRepository()
    private val nickInput = MutableLiveData<String>()

    /**
     * switchMap only runs while nickResult is observed. Each new submission drops the previous
     * request's LiveData, so only the latest result is emitted.
     */
    val nickResult: LiveData<ActivityLoadState> = Transformations.switchMap(nickInput) {
        return@switchMap nickRepository.updateNick(it)
    }

    fun submitNick(nick: String) {
        nickInput.setValue(nick)
    }

}
