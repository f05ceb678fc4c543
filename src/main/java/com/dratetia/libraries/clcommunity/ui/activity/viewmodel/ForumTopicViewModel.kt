/*
 * Pages with repository.loadActivityList. refresh and reload clear pos to start over, and reload
 * also passes true. loadMore resumes from the last page's position. A null id starts no load.
 */
package com.dratetia.libraries.clcommunity.ui.activity.viewmodel

class ForumTopicViewModel: ActivityTopicViewModel() {

    override fun refresh(id: String?) {

        pos = null
        id?.let { repository.loadActivityList(it, pos) }
    }


    override fun reload(id: String?) {
        pos = null
        id?.let { repository.loadActivityList(it, pos, true) }

    }

    override fun loadMore(id: String?) {
        id?.let {
            repository.loadActivityList(it, pos)
        }
    }
}
