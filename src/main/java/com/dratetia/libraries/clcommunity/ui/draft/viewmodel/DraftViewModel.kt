/*
 * Holds five integer LiveData fields for draft screens to post to and observe. The class never
 * assigns or reads any of them itself.
 */
package com.dratetia.libraries.clcommunity.ui.draft.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class DraftViewModel : ViewModel() {

    val deleteAction = MutableLiveData<Int>()
    val itemCount = MutableLiveData<Int>()
    val editState = MutableLiveData<Int>()
    val checkedState = MutableLiveData<Int>()
    val pendingAction = MutableLiveData<Int>()

}
