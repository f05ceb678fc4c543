/*
 * An application-scoped view model that keeps a private mediator LiveData of topic items.
 */
package com.dratetia.support.clchelunhelper.post.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData

class TopicViewModel(application: Application) : AndroidViewModel(application) {

    private var topicItems = MediatorLiveData<Any>()
}
