/*
 * Holds five integer LiveData values for a draft screen with no logic and no initial values, so
 * callers both set and observe each one.
 */
package com.dratetia.libraries.clcommunity.ui.draft.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class DraftViewModel : ViewModel() {
    val saveStatus = MutableLiveData<Int>()
    val uploadProgress = MutableLiveData<Int>()
    val draftCount = MutableLiveData<Int>()
    val errorCode = MutableLiveData<Int>()
    val selectedIndex = MutableLiveData<Int>()
}
