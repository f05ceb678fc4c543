/*
 * Loads daily and recommended energy tasks with one repository call and splits the result into two
 * lists, each with its own load state. Calling refresh fires the trigger. The switch map then gets
 * fresh LiveData from the repository, and the mediator's observer copies status and data into the
 * four exposed fields.
 */
package cn.branonex.newenergycar.ui.user.vm

import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import android.arch.lifecycle.ViewModel

import cn.branonex.newenergycar.model.energy.EnergyTask
import cn.branonex.newenergycar.resource.LoadStatus
import cn.branonex.newenergycar.resource.LoadStatus.EmptyStatus
import cn.branonex.newenergycar.resource.LoadStatus.SuccessStatus
import cn.branonex.newenergycar.ui.user.repository.DailyEnergyRepository

class DailyEnergyViewModel : ViewModel() {

    /**
     * Carries no data. Any write, even null, makes the switch map call repository.load again.
     */
    private val refreshTrigger = MutableLiveData<Any>()
    private val repository = DailyEnergyRepository()

    private val dailyTasks = MediatorLiveData<List<EnergyTask>>()
    private val recommendTasks = MutableLiveData<List<EnergyTask>>()
    private val dailyTaskState = MutableLiveData<LoadStatus>()
    private val recommendTaskState = MutableLiveData<LoadStatus>()

    init {
        // The load is observed only through dailyTasks. Recommended tasks and both states
        // therefore update only while dailyTasks has an active observer.
        dailyTasks.addSource(Transformations.switchMap(refreshTrigger) { repository.load() }) { resource ->
            if (resource != null) {
                dailyTaskState.value = resource.status
                recommendTaskState.value = resource.status
                // Both states first take the resource status. On success a missing list turns only
                // its own state into EmptyStatus, and success with null data changes neither list.
                if (resource.status == SuccessStatus) {
                    resource.data?.apply {
                        if (daily_task != null) {
                            dailyTasks.value = daily_task
                        } else {
                            dailyTaskState.value = EmptyStatus
                        }
                        if (recommend_task != null) {
                            recommendTasks.value = recommend_task
                        } else {
                            recommendTaskState.value = EmptyStatus
                        }
                    }
                }
            }
        }
    }

    fun getDailyTasks(): MediatorLiveData<List<EnergyTask>> = dailyTasks

    fun getRecommendTasks(): MutableLiveData<List<EnergyTask>> = recommendTasks

    fun getDailyTaskState(): MutableLiveData<LoadStatus> = dailyTaskState

    fun getRecommendTaskState(): MutableLiveData<LoadStatus> = recommendTaskState

    fun refresh() {
        refreshTrigger.value = null
    }
}
