/*
 * Base for reply screens. It holds the current topic in replyTopic, exposes the repository's list
 * state and events, and passes load, refresh and submit calls straight to ReplyRepository.
 * Subclasses drive paging through the same repository.
 */
package com.dratetia.libraries.clinfo.ui.detail.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dratetia.libraries.clinfo.model.infodetail.post.CIForumReplyModel
import com.dratetia.libraries.clinfo.ui.detail.data.ReplyEvent
import com.dratetia.libraries.clinfo.ui.detail.data.ReplyListState
import com.dratetia.libraries.clinfo.ui.detail.data.ReplyRepository

/**
 * 互动相关的页面
 */
open class CIBaseReplyViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * 当前互动关联主题
     */
    val replyTopic = MutableLiveData<CIForumReplyModel>()

    /**
     * Public so that subclasses such as CIReplyListViewModel can request pages and read page_
     * themselves.
     */
    val repository = ReplyRepository()

    val replyState: LiveData<ReplyListState> get() = repository.replyState_

    val replyEvent: LiveData<ReplyEvent> get() = repository.replyEvent_

    /**
     * Both ids may be null here, and they are passed on unchecked.
     */
    fun loadReplies(pid: String?, tid: String?) {
        repository.loadReplies_(pid, tid)
    }

    fun refreshReplies(pid: String?, tid: String?) {
        repository.refreshReplies_(pid, tid)
    }

    fun submitReply(pid: String?, tid: String?) {
        repository.submitReply_(pid, tid)
    }

}
