/*
 * Holds the forum reply being viewed in forumReplyData and sends send, edit and delete requests
 * for a thread id and post id to a ReplyRepository that it creates. It exposes that repository's
 * action and status results as LiveData. Subclasses share the same repository and forumReplyData.
 * resolvePermission reads forumReplyData and picks a permission type for one reply by comparing
 * the current account's uid with the thread and reply authors.
 */
package com.dratetia.support.clchelunhelper.post.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import android.text.TextUtils

import account.AccountHelper
import com.dratetia.support.clchelunhelper.model.ForumReplyModel
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel
import com.dratetia.support.clchelunhelper.model.data.ReplyPermission
import com.dratetia.support.clchelunhelper.post.repository.ReplyActionResult
import com.dratetia.support.clchelunhelper.post.repository.ReplyRepository
import com.dratetia.support.clchelunhelper.post.repository.ReplyStatusResult

open class BaseReplyViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * Each view model creates one repository, and subclasses use it for their own loads and
     * network state.
     */
    val repository = ReplyRepository()
    val forumReplyData = MutableLiveData<ForumReplyModel>()

    val actionState: LiveData<ReplyActionResult>
        get() = repository.actionResult()

    val status: LiveData<ReplyStatusResult>
        get() = repository.statusResult()

    fun sendReply(tid: String?, pid: String?) {
        repository.sendReply(tid, pid)
    }

    fun editReply(tid: String?, pid: String?) {
        repository.editReply(tid, pid)
    }

    fun deleteReply(tid: String?, pid: String?) {
        repository.deleteReply(tid, pid)
    }

    fun resolvePermission(model: ReplyToMeModel): ReplyPermission {
        val permission = ReplyPermission()
        // When no forum reply has been set, the ReplyPermission is returned as constructed, with
        // no type assigned.
        forumReplyData.value?.let {
            // Only forum types with bit 0x100 set get types 1 to 3. For example, forumType 0x101
            // enters this branch, while 0xFF gives type 0.
            if ((it.forumType and 0x100) > 0) {
                if (it.isAdmireVisible) {
                    if (it.forumUid == AccountHelper.getUid(getApplication<Application>())) {
                        // 楼主
                        permission.type = if (model.uid == AccountHelper.getUid(getApplication<Application>()) || (it.isGoodAnswer && model.good_answer != 1)) {
                            // The thread author gets type 1 on their own reply, or on any reply
                            // other than the marked good answer once the thread has one. For
                            // example, isGoodAnswer true with good_answer 1 gives type 2.
                            1
                        } else {
                            2
                        }
                    } else {
                        permission.type = 3
                    }
                } else if (it.forumUid == AccountHelper.getUid(getApplication<Application>())) {
                    // Type 2 applies only when quote_pid is exactly "0", the thread has no good
                    // answer and the reply is not by the thread author. A null quote_pid fails
                    // TextUtils.equals and gives 1.
                    permission.type = if (TextUtils.equals(model.quote_pid, "0") && !it.isGoodAnswer && it.forumUid != model.uid) {
                        2
                    } else {
                        1
                    }
                } else {
                    permission.type = 3
                }
            } else {
                permission.type = 0
            }
        }
        return permission
    }

}
