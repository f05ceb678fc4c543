/*
 * Forwards moderator commands to a ManagerRepository: post deletion with a reason, user ban,
 * status refresh and status clear. It re-exposes the repository's state, network state and count
 * LiveData. Action results pass through a private MediatorLiveData, which rewrites the progress
 * and success messages and wraps each result in a ManagerOperation with code "1002".
 */
package com.dratetia.support.clchelunhelper.post.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import com.dratetia.support.clchelunhelper.model.data.ManagerOperation
import com.dratetia.support.clchelunhelper.model.data.ManagerState
import com.dratetia.support.clchelunhelper.network.state.NetworkState

class ManagerViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = ManagerRepository()
    /**
     * As a MediatorLiveData, it only listens to the repository's action LiveData while
     * operationState has an active observer.
     */
    private val operationResult = MediatorLiveData<ManagerOperation>()

    init {
        operationResult.addSource(repository.managerAction()) {
            // Null emissions are dropped, so observers keep the previous operation.
            if (it != null) {
                // The message is set on the emitted object's own networkState, so the change is
                // visible to anything else that holds that object.
                if (it.networkState.status == NetworkState.LoadStatus.LOADING) {
                    it.networkState.message = "正在提交..."
                }
                if (it.networkState.status == NetworkState.LoadStatus.SUCCESS) {
                    it.networkState.message = "删除成功"
                }
                // Any status other than LOADING or SUCCESS keeps the repository's own message.
                val error = it.networkState.message
                operationResult.value = ManagerOperation(it, "1002", error)
            }
        }
    }

    val managerStatus: LiveData<ManagerState>
        get() = repository.managerState()

    val networkState: LiveData<NetworkState>
        get() = repository.networkState()

    val operationState: LiveData<ManagerOperation>
        get() = operationResult

    val count: LiveData<Int>
        get() = repository.count()

    fun deletePostWithReason(tid: String, pid: String, type: Int, reason: String?) {
        repository.deletePost(tid, pid, type, reason)
    }

    fun banUser(tid: String, pid: String) {
        repository.banUser(tid, pid)
    }

    fun refreshStatus(tid: String) {
        repository.refreshStatus(tid)
    }

    fun clearStatus(tid: String) {
        repository.clearStatus(tid)
    }

}
