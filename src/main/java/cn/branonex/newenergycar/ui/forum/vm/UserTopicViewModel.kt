/*
 * Pages through a user's topics. The first page and later pages arrive on separate repository
 * streams, and each is mapped to its topic list while its pos value is kept as the cursor for
 * loadNextPage.
 */
package cn.branonex.newenergycar.ui.forum.vm

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Transformations
import android.arch.lifecycle.ViewModel
import cn.branonex.newenergycar.extra.network.ErrorState
import cn.branonex.newenergycar.ui.forum.repository.TopicRepository
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel

class UserTopicViewModel : ViewModel() {

    private var cursor: String? = null
    private val repository: TopicRepository = TopicRepository()
    private val topics: LiveData<List<MainTopicModel>>
    private val moreTopics: LiveData<List<MainTopicModel>>

    init {
        // Both maps write the same cursor, so loadNextPage uses pos from whichever page arrived
        // last. Transformations.map runs only while its result is observed, so cursor advances
        // only if getTopics or getMoreTopics has an observer. A null page maps to null and keeps
        // the old cursor.
        topics = Transformations.map(repository.getTopicPage()) {
            if (null != it) {
                cursor = it.pos
                it.topic
            } else null
        }
        moreTopics = Transformations.map(repository.getMoreTopicPage()) {
            if (null != it) {
                cursor = it.pos
                it.topic
            } else null
        }
    }

    fun getTopics() = topics

    fun loadTopics(uid: String) {
        repository.loadTopics(uid)
    }

    fun refreshTopics(uid: String) {
        repository.refreshTopics(uid)
    }

    /**
     * Until a page has been mapped, cursor is still null and is passed as null.
     */
    fun loadNextPage(uid: String) {
        repository.loadNextPage(uid, cursor)
    }

    fun getRefreshState(): LiveData<ErrorState> = repository.getRefreshState()

    fun getMoreTopics() = moreTopics

    fun getLoadState(): LiveData<ErrorState> = repository.getLoadState()
}
