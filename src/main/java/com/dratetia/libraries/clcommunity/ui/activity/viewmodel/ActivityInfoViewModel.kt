/*
 * Hands out activity info and load state from its own ActivityListViewModel instance. loadActivity
 * forwards the link id. reloadActivity passes an empty link id and true.
 */
package com.dratetia.libraries.clcommunity.ui.activity.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.dratetia.libraries.clcommunity.ui.activity.activities.ActivityListViewModel

class ActivityInfoViewModel(application: Application): AndroidViewModel(application) {

    private val repository = ActivityListViewModel()

    fun getActivityInfo() = repository.activityInfo

    fun getStatus() = repository.loadState

    fun loadActivity(id: String, linkId: String?) {
        repository.loadActivity(id, linkId)
    }

    fun reloadActivity(id: String) {
        repository.loadActivity(id, "", true)
    }
}
