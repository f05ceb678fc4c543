package com.dratetia.libraries.clcommunity.ui.send.vm

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import android.arch.lifecycle.ViewModel

import com.dratetia.libraries.clcommunity.extra.state.ActivityLoadState
import com.dratetia.libraries.clcommunity.ui.send.repository.NickRepository

class NickViewModel : ViewModel() {
    private val nickRepository = NickRepository()
    private val nickInput = MutableLiveData<String>()

    /**
     * Each submitted nick starts a new updateNick call. switchMap drops the previous LiveData, so
     * only the latest result is delivered.
     */
    val nickResult: LiveData<ActivityLoadState> = Transformations.switchMap(nickInput) {
        return@switchMap nickRepository.updateNick(it)
    }

    fun submitNick(nick: String) {
        nickInput.b(nick)
    }

}
