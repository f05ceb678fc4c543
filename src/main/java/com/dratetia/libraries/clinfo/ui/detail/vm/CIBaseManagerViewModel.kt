/*
 * Forwards reply management calls (delete, dismiss, load, clear) to ManagerRepository and exposes
 * the repository's LiveData directly. Only manageState is reshaped. In init, each emission gets a
 * status-based message and is wrapped in a ManagerEvent with code "1002" before it reaches
 * actionResult.
 */
package com.dratetia.libraries.clinfo.ui.detail.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.dratetia.libraries.clinfo.common.state.RequestState
import com.dratetia.libraries.clinfo.ui.detail.manage.ManageResult
import com.dratetia.libraries.clinfo.ui.detail.manage.ManagerEvent

open class CIBaseManagerViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = ManagerRepository()

    /**
     * 管理操作结果
     */
    private val _actionResult = MediatorLiveData<ManagerEvent>()

    init {
        _actionResult.addSource(repository.manageState) {
            // Null emissions are ignored, so actionResult keeps its previous event.
            it?.let {
                if (it.request.status == RequestState.Status.LOADING) {
                    // The message is written onto the emitted object itself, not a copy.
                    it.request.message = "正在提交..."
                }
                if (it.request.status == RequestState.Status.SUCCESS) {
                    it.request.message = "删除成功"
                }

                // For any status other than LOADING or SUCCESS, the repository's own message is
                // passed through unchanged.
                _actionResult.value = ManagerEvent(it, "1002", it.request.message)
            }
        }
    }

    val actionResult: LiveData<ManagerEvent> get() = _actionResult

    val deleteResult: LiveData<ManageResult> get() = repository.deleteResult_

    val submitState: LiveData<RequestState> get() = repository.submitState_

    val count: LiveData<Int> get() = repository.count_

    fun deleteReply(tid: String, pid: String, fid: Int, thumb: String?) {
        repository.deleteReply_(tid, pid, fid, thumb)
    }

    fun dismissReply(tid: String, pid: String) {
        repository.dismissReply_(tid, pid)
    }

    fun loadReplies(tid: String) {
        repository.loadReplies_(tid)
    }

    fun clearReplies(tid: String) {
        repository.clearReplies_(tid)
    }

}
