/*
 * Loads the task lists on demand: request() fires a trigger, switchMap turns each firing into a
 * new repository.load(), and the result is split into the daily list (tasks), the recommended list
 * and two status values. The status fields and recommendTasks are written only from the tasks
 * source callback, so they update only while tasks has an active observer.
 */
package cn.branonex.newenergycar.ui.user.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import cn.branonex.newenergycar.model.wallet.UserTask
import cn.branonex.newenergycar.state.NetworkState
import cn.branonex.newenergycar.ui.user.wallet2.WalletRecords

/**
 * 任务数据
 */
class TaskViewModel : ViewModel() {

    private val requestTrigger = MutableLiveData<Void>()
    private val repository = WalletRecords()

    val tasks: MediatorLiveData<List<UserTask>> = MediatorLiveData()
    val recommendTasks: MutableLiveData<List<UserTask>> = MutableLiveData()

    val dailyStatus: MutableLiveData<NetworkState> = MutableLiveData()
    val recommendStatus: MutableLiveData<NetworkState> = MutableLiveData()

    init {
        // switchMap drops the previous load's LiveData when the trigger fires again, so only the
        // newest request's results reach these fields.
        tasks.addSource(Transformations.switchMap(requestTrigger, {
            repository.load()
        })) {
            it?.let {
                dailyStatus.value = it.state
                recommendStatus.value = it.state

                if (it.state == NetworkState.Idle) {
                    it.data?.let { task ->
                        task.daily_task?.let {
                            tasks.value = it
                        } ?: run {
                            dailyStatus.value = NetworkState.Running
                        }
                        task.recommend_task?.let {
                            recommendTasks.value = it
                        } ?: run {
                            recommendStatus.value = NetworkState.Running
                        }
                    }
                }
            }
        }
    }

    /**
     * 请求数据
     */
    fun request() {
        // Setting null still notifies observers, so every call starts a new load; it must run on
        // the main thread.
        requestTrigger.value = null
    }
}
