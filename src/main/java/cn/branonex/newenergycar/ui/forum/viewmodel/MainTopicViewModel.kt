/*
 * Exposes two topic lists and two load states from a TopicFeedViewModel instance, mapping each
 * response wrapper to its topic list and keeping its pos for paging. Both mapped streams write the
 * same currentPos, so the most recent mapped response decides where loadNextPage continues.
 */
package cn.branonex.newenergycar.ui.forum.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import cn.branonex.newenergycar.extra.state.ViewState
import cn.branonex.newenergycar.ui.forum.topic2.TopicFeedViewModel
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel

class MainTopicViewModel : ViewModel() {

    private val repository = TopicFeedViewModel()
    /**
     * Stays null until a mapped response arrives; Transformations.map runs only while its result
     * is observed, so pos updates only while getTopics or getUserTopics has an active observer.
     */
    private var currentPos: String? = null

    private val topicsData: LiveData<List<MainTopicModel>> = Transformations
        .map(repository.mainTopics) {
            // A null response emits a null list and leaves currentPos unchanged.
            return@map if (it != null) {
                currentPos = it.pos
                it.topic
            } else {
                null
            }
        }

    private val repliesData: LiveData<List<MainTopicModel>> = Transformations
        .map(repository.moreTopics) {
            return@map if (it != null) {
                currentPos = it.pos
                it.topic
            } else {
                null
            }
        }

    fun getTopics(): LiveData<List<MainTopicModel>> {
        return repliesData
    }

    fun getUserTopics(): LiveData<List<MainTopicModel>> {
        return topicsData
    }

    fun getReplyState(): LiveData<ViewState> {
        return repository.refreshState
    }

    fun getActionState(): LiveData<ViewState> {
        return repository.loadMoreState
    }

    fun loadTopics(uid: String) {
        repository.refreshTopics(uid)
    }

    fun loadNextPage(uid: String) {
        repository.fetchTopicPage(uid, currentPos)
    }

    fun refreshTopics(uid: String) {
        repository.loadMoreTopics(uid)
    }
}
