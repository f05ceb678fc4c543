package com.dratetia.libraries.clinfo.ui.detail.vm

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MediatorLiveData

class TopicViewModel(application: Application) : AndroidViewModel(application) {

        /**
         * Shares the InfoState type used by InfoViewModel.
         */
        private val topicState = MediatorLiveData<InfoState>()

}
