/*
 * Exposes one activity's info and load state by passing calls to its own ActivityRepository, which
 * is separate from the instance each topic list view model creates.
 */
package com.dratetia.libraries.clcommunity.ui.activity.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.dratetia.libraries.clcommunity.extra.state.ActivityLoadState
import com.dratetia.libraries.clcommunity.model.activity.ActivityInfo
import com.dratetia.libraries.clcommunity.ui.activity.repository.ActivityRepository

class ActivityViewModel(application: Application) : AndroidViewModel(application) {

    private val activityRepo = ActivityRepository()

    fun loadActivity(activityId: String, source: String?) {
        activityRepo.loadActivity(activityId, source)
    }

    fun refreshActivity(activityId: String) {
        // A refresh always passes an empty source and true as the third argument.
        activityRepo.loadActivity(activityId, "", true)
    }

    fun getLoadState(): LiveData<ActivityLoadState> = activityRepo.getLoadState()

    fun getActivityInfo(): LiveData<ActivityInfo> = activityRepo.getActivityInfo()

}
