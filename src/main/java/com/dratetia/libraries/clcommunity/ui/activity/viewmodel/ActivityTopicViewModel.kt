/*
 * Base class for paged topic lists. Subclasses start loads on the shared repository. Each page
 * published on repository.activityDetail becomes a list of TopicItems, each pairing a topic with
 * its user. The page position pos chooses, through ifNotEmpty, whether a page goes to
 * topicLiveData or secondaryLiveData. Subclasses clear pos on refresh and reload, and each
 * arriving page replaces it.
 */
package com.dratetia.libraries.clcommunity.ui.activity.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.model.activity.ForumPageData
import com.dratetia.libraries.clcommunity.ui.activity.activities.ActivityListViewModel
import com.dratetia.support.clchelunhelper.common.ifNotEmpty
import java.util.ArrayList
import java.util.concurrent.locks.ReentrantLock

abstract class ActivityTopicViewModel: ViewModel() {

    protected val repository = ActivityListViewModel()

    val statusLiveData
        get()= repository.listLoadState
    /**
     * 主要数据流
     */
    val topicLiveData = MediatorLiveData<List<TopicItem>>()

    /**
     * 次要数据流，不替换主数据流
     */
    val secondaryLiveData = MediatorLiveData<List<TopicItem>>()

    private val lock = ReentrantLock()
    protected var pos: String? = null

    init {
        topicLiveData.addSource(repository.activityDetail) { pageData ->

            // the previous page position decides which stream receives the items
            pos.ifNotEmpty(
                {
                    topicLiveData.value = buildTopicItems(pageData)
                },
                {
                    secondaryLiveData.value = buildTopicItems(pageData)
                })

            // Updated after dispatch, so this page's position routes the next page and is what
            // loadMore continues from.
            pos = pageData?.pos

        }
    }

    private fun buildTopicItems(model: ForumPageData?): List<TopicItem> {
        // Drops null topics and turns an all-null or empty list into null, which falls through to
        // an empty result below.
        fun Iterable<ForumTopicModel?>.getTopicList() =
                mapNotNull { it }
                        .ifEmpty { null }

        // A null page or null topic list yields an empty list.
        val topic = model?.topic ?: return ArrayList()

        val topicList = topic.getTopicList()

        val userList = model.user

        return topicList?.mapTo(mutableListOf()) {
            TopicItem().apply {
                this.topic = it
                // User is looked up by the topic's uid and stays null when the page has no user
                // data.
                user = userList?.get(it.uid)
            }
        }?: ArrayList()
    }

    abstract fun refresh(id: String?)

    abstract fun loadMore(id: String?)

    abstract fun reload(id: String?)

}
