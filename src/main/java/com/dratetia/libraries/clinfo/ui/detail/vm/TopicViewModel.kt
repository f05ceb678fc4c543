/*
 * An AndroidViewModel whose only member is a private MediatorLiveData of InfoState, with no
 * sources added to it.
 */
package com.dratetia.libraries.clinfo.ui.detail.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import com.dratetia.libraries.clinfo.model.info.InfoState

class TopicViewModel(application: Application) : AndroidViewModel(application) {

        private val topicState = MediatorLiveData<InfoState>()

}
