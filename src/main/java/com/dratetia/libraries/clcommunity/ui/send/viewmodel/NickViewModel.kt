/*
 * Holds the nickname to look up, and each value passed to setNick starts a new NickQuery lookup.
 * switchMap follows only the newest lookup's LiveData, so observers of getNickResult get the
 * ViewState for the latest nickname.
 */
package com.dratetia.libraries.clcommunity.ui.send.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.dratetia.libraries.clcommunity.extra.result.ViewState
import com.dratetia.libraries.clcommunity.ui.send.lookup.NickQuery

class NickViewModel : ViewModel() {

    private val repository = NickQuery()

    private val nickInput = MutableLiveData<String>()
    private val nickResult: LiveData<ViewState> = Transformations.switchMap(nickInput) { repository.findByNick(it) }

    fun getNickResult(): LiveData<ViewState> {
        return nickResult
    }

    fun setNick(nick: String) {
        nickInput.value = nick
    }

}
