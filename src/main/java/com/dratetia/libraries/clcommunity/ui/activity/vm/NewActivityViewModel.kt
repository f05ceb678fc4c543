/*
 * Loads an activity's newest topics with the same paging as the hot list. Reloads and refreshes
 * start from a null position, loadMore continues from the stored one, and a null activityId is
 * ignored.
 */
package com.dratetia.libraries.clcommunity.ui.activity.vm

class NewActivityViewModel : ActivityListViewModel() {

    override fun reloadTopics(activityId: String?) {
        setCurrentPos(null)
        activityId?.apply {
            repository.loadNewTopics(this, getCurrentPos(), true)
        }
    }

    override fun refresh(activityId: String?) {
        setCurrentPos(null)
        activityId?.apply {
            repository.loadNewTopics(this, getCurrentPos())
        }
    }

    override fun loadMore(activityId: String?) {
        activityId?.apply {
            repository.loadNewTopics(this, getCurrentPos())
        }
    }

}
