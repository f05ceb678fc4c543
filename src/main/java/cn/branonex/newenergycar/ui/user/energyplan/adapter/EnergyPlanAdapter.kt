/*
 * Binds each UserTask item in the list to TaskAdapter, a pairing registered once when the adapter
 * is built.
 */
package cn.branonex.newenergycar.ui.user.energyplan.adapter

import cn.branonex.newenergycar.model.wallet.UserTask
import cn.branonex.newenergycar.ui.user.task.TaskAdapter
import com.dratetia.support.cllistfragment.FragmentListAdapter

/**
 * 能量计划
 */
class EnergyPlanAdapter : FragmentListAdapter() {

    init {
        register(UserTask::class.java, TaskAdapter())
    }
}
