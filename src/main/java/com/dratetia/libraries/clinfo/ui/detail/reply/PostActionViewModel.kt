/*
 * Exposes the LiveData of a PostActionRepository it owns and forwards each action method to it
 * unchanged. The one derived stream, result, watches the repository's operationLiveData. It sets a
 * fixed message on loading and success states and wraps each TopicAction in a CITopicActionWrapper
 * with type "1002".
 */
package com.dratetia.libraries.clinfo.ui.detail.reply

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.dratetia.libraries.clinfo.list.state.LoadResult
import com.dratetia.libraries.clinfo.ui.detail.share.PostAction
import com.dratetia.libraries.clinfo.ui.detail.share.CITopicActionWrapper

open class PostActionViewModel(application: Application) :
    AndroidViewModel(application) {
    /**
     * Each instance creates its own repository, so two of these ViewModels never share action
     * state.
     */
    private val actionRepository = PostActionRepository()

    private val resultLiveData = MediatorLiveData<CITopicActionWrapper>()

    init {
        resultLiveData.addSource(
            actionRepository.operationLiveData
        ) {
            // The message is written into the emitted object itself, so anything else holding that
            // TopicAction sees the new text too. Failure states keep their own message.
            it?.let { topicAction ->
                if(topicAction.networkState.status == LoadResult.ResourceStatus.LOADING) {
                    topicAction.networkState.message = "正在提交..."
                }
                if(topicAction.networkState.status == LoadResult.ResourceStatus.SUCCESS){
                    topicAction.networkState.message = "删除成功"
                }
                resultLiveData.setValue(
                    CITopicActionWrapper(
                        action = topicAction,
                        type = "1002",
                        msg = topicAction.networkState.message,

                    )
                )
            }
        }
    }

    val toggleState: LiveData<Int>
        get() = actionRepository.toggleLiveData

    val editState: LiveData<PostAction>
        get() = actionRepository.editStateLiveData

    /**
     * MediatorLiveData follows its source only while result has an active observer, so nothing is
     * wrapped until the UI observes it.
     */
    val result: LiveData<CITopicActionWrapper>
        get() = resultLiveData

    val status: LiveData<LoadResult>
        get() = actionRepository.statusLiveData

    fun postReply(tid: String, pid: String, kind: Int, token: String?) {
        actionRepository.postReply(tid, pid, kind, token)
    }

    fun deleteReply(tid: String, pid: String) {
        actionRepository.deleteReply(tid, pid)
    }

    fun showPost(tid: String) {
        actionRepository.showPost(tid)
    }

    fun hidePost(tid: String) {
        actionRepository.hidePost(tid)
    }

}
