/*
 * Exposes one topic's detail and follow actions to the UI by delegating requests to
 * TopicDetailRepo and UserFollowRepo. Each repo topic result is mapped both into a TopicUiState
 * and into the topic's user. setTopic lets a topic already at hand be shown without waiting for a
 * repo result.
 */
package com.dratetia.libraries.clcommunity.ui.detail.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.dratetia.libraries.clcommunity.extra.request.RequestState
import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.model.UserInfo
import com.dratetia.libraries.clcommunity.ui.detail.repo.TopicDetailRepo

class TopicViewModel(application: Application) : AndroidViewModel(application) {

    private val repo = TopicDetailRepo()
    private var userLive: LiveData<UserInfo?> = MutableLiveData()
    private var topicStateLive = MediatorLiveData<TopicUiState>()

    private val followRepo = UserFollowRepo()
    private var pendingCount: LiveData<Int> = MutableLiveData()


    init {
        // Every repo result replaces the state with flag true, including a state set by setTopic;
        // a result without data gives a null topic.
        topicStateLive.addSource(repo.topicData) {
            topicStateLive.value = TopicUiState(
                    it?.data?.topic.takeIf { _ ->
                        it != null && it.data != null
                    },
                    true
            )
        }

        // Reassigned during construction, so user always returns this mapped LiveData rather than
        // the initial empty one.
        userLive = Transformations.map(repo.topicData) {
            it?.data?.user
        }
    }

    fun loadTopic(tid: String) {
        repo.loadTopic(tid)
    }

    fun refreshTopic(tid: String) {
        repo.refreshTopic(tid)
    }

    fun followUser(uid: String) {
        followRepo.follow(uid)
    }

    fun unfollowUser(uid: String) {
        followRepo.unfollow(uid)
    }


    val requests: LiveData<RequestState>
        get() = repo.requestState

    val topicState: LiveData<TopicUiState>
        get() = topicStateLive

    val user: LiveData<UserInfo?>
        get() = userLive

    fun setTopic(topic: ForumTopicModel) {
        // Flag false marks a topic passed in directly; it stays until the next repo result
        // replaces it.
        topicStateLive.value = TopicUiState(topic, false)
    }

    val followRequest: LiveData<RequestState>
        get() = followRepo.requestState

    val followCount: LiveData<Int>
        get() = followRepo.count

}
