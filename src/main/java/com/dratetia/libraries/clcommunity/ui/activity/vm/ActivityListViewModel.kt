/*
 * Base for paged lists of an activity's topics. Subclasses start loads through the shared
 * repository, and this class turns each emitted page into items that pair a topic with its user.
 * currentPos decides which of the two outputs receives a page and is then replaced by that page's
 * pos. Subclasses therefore set it before calling the repository.
 */
package com.dratetia.libraries.clcommunity.ui.activity.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel

import com.dratetia.libraries.clcommunity.extra.state.ActivityLoadState
import com.dratetia.libraries.clcommunity.model.activity.ActivityTopicList
import com.dratetia.libraries.clcommunity.ui.activity.repository.ActivityRepository
import com.dratetia.libraries.clcommunity.utils.ifNotNull

import java.util.concurrent.locks.ReentrantLock

abstract class ActivityListViewModel : ViewModel() {

    private val lock: ReentrantLock = ReentrantLock()

    private var currentPos: String? = null

    protected val repository = ActivityRepository()

    private val topics = MediatorLiveData<List<ActivityTopicItem>>()

    private val failedTopics = MediatorLiveData<List<ActivityTopicItem>>()

    init {
        // A null page still produces an emission: an empty list is published and currentPos is
        // cleared.
        topics.addSource(repository.topics) { topicList ->
            // The result goes to a different list depending on whether a paging position was set before this load
            ifNotNull(getCurrentPos(), {
                topics.value = buildTopicItems(topicList)
            }, {
                failedTopics.value = buildTopicItems(topicList)
            })
            setCurrentPos(topicList?.pos)
        }
    }

    fun getTopics(): MediatorLiveData<List<ActivityTopicItem>> = topics

    fun getFailedTopics(): MediatorLiveData<List<ActivityTopicItem>> = failedTopics

    fun getLoadState(): LiveData<ActivityLoadState> = repository.getTopicsLoadState()

    abstract fun reloadTopics(activityId: String?)

    abstract fun refresh(activityId: String?)

    abstract fun loadMore(activityId: String?)

    private fun buildTopicItems(topicList: ActivityTopicList?): List<ActivityTopicItem> {
        return mutableListOf<ActivityTopicItem>().apply {
            // Null topics are skipped. Each topic's user is looked up by uid and stays null when
            // the page has no user map or no matching entry.
            topicList?.topic?.filterNotNull()?.forEach { topic ->
                add(ActivityTopicItem().apply {
                    this.topic = topic
                    this.user = topicList.user?.get(topic.uid)
                })
            }
        }
    }

    protected fun getCurrentPos(): String? = currentPos

    /**
     * Subclasses set this to null to restart paging from the beginning.
     */
    protected fun setCurrentPos(currentPos: String?) {
        this.currentPos = currentPos
    }

}
