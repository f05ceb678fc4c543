/*
 * Keeps one ReplyRepository per view model and hands reply loading, paging and deletion to it,
 * exposing the repository's list and error states as they are. Subclasses watch replyData, so
 * putting a ForumReplyModel there is what starts their first-page fetch.
 */
package com.dratetia.libraries.clcommunity.ui.detail.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dratetia.libraries.clcommunity.model.forum.ForumReplyModel
import com.dratetia.libraries.clcommunity.ui.detail.repository.ReplyErrorState
import com.dratetia.libraries.clcommunity.ui.detail.repository.ReplyListState
import com.dratetia.libraries.clcommunity.ui.detail.repository.ReplyRepository

open class BaseReplyViewModel(application: Application) : AndroidViewModel(application) {

    val replyRepository = ReplyRepository()
    /**
     * Holds the reply being viewed. Subclasses switch-map on it, so each new value restarts their
     * pipeline from the first page.
     */
    val replyData = MutableLiveData<ForumReplyModel>()

    val replyListState: LiveData<ReplyListState>
        get() = replyRepository.listState


    val replyErrorState: LiveData<ReplyErrorState>
        get() = replyRepository.errorState


    fun loadReplies(pid: String, tid: String) {
        replyRepository.loadReplies(pid, tid)
    }

    fun deleteReply(pid: String, tid: String) {
        replyRepository.deleteReply(pid, tid)
    }

    fun loadMoreReplies(pid: String, tid: String) {
        replyRepository.loadMoreReplies(pid, tid)
    }
}
