/*
 * Loads an activity's hot topics. reloadTopics and refresh restart from a null position, with
 * reloadTopics also passing true, while loadMore continues from the last page's pos. A null
 * activityId loads nothing.
 */
package com.dratetia.libraries.clcommunity.ui.activity.vm

class HotActivityViewModel : ActivityListViewModel() {

    override fun reloadTopics(activityId: String?) {
        setCurrentPos(null)
        activityId?.apply {
            repository.loadHotTopics(this, getCurrentPos(), true)
        }
    }

    override fun refresh(activityId: String?) {
        setCurrentPos(null)
        activityId?.apply {
            repository.loadHotTopics(this, getCurrentPos())
        }
    }

    override fun loadMore(activityId: String?) {
        activityId?.apply {
            repository.loadHotTopics(this, getCurrentPos())
        }
    }

}
