/*
 * Pages with repository.loadActivityPage. refresh and reload clear pos to restart, and reload also
 * passes true. loadMore continues from the position left by the last page. A null id loads
 * nothing.
 */
package com.dratetia.libraries.clcommunity.ui.activity.viewmodel

class ForumPostViewModel: ActivityTopicViewModel() {

    override fun refresh(id: String?) {
        pos = null
        id?.let { repository.loadActivityPage(it, pos) }
    }


    override fun reload(id: String?) {
        pos = null
        id?.let { repository.loadActivityPage(it, pos, true) }
    }


    override fun loadMore(id: String?) {
        id?.let { repository.loadActivityPage(it, pos) }
    }


}
